/*
 * ORMLite-mapped route keyed by a caller-supplied string _id, with a category id, a name in the
 * nombre column, a strict int flag and a lazily loaded collection of PoiRoute rows.
 * getName/setName and getNombre/setNombre read and write the same column.
 */
package com.lorsalix.apparcaya.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;

import java.util.Collection;

public class Route{


    @DatabaseField
	private Integer catID;
    /**
     * Lazy foreign collection: ORMLite fills it from PoiRoute rows when it is read. The field is
     * public, so it can also be replaced without setPois.
     */
    @ForeignCollectionField(eager=false)
	public Collection<PoiRoute> pois;
    @DatabaseField(id=true, unique=true)
	private String _id;
	@DatabaseField
	private String nombre;
	
	@DatabaseField
    private int strict;
    

public Route(Integer catID, Collection<PoiRoute> pois, String id, String name, int strict) {
	super();
	this.catID = catID;
	this.pois = pois;
	this._id = id;
	this.nombre = name;
	this.strict = strict;
}

/**
 * No-arg constructor left package-private for ORMLite to create instances when reading rows.
 */
Route(){
	
}

/**
 * Only the key is set; catID and pois stay null, nombre null and strict 0.
 */
public Route(String id){
	this._id=id;
}

public Integer getCatID() {
	return catID;
}
public void setCatID(Integer catID) {
	this.catID = catID;
}
public Collection<PoiRoute> getPois() {
	return pois;
}
public void setPois(Collection<PoiRoute> pois) {
	this.pois = pois;
}
public String getId() {
	return _id;
}
public void setId(String id) {
	this._id = id;
}
/**
 * Same field as getNombre, kept under an English name.
 */
public String getName() {
	return nombre;
}
public void setName(String name) {
	this.nombre = name;
}


public String getNombre() {
    return nombre;
}


public void setNombre(String nombre) {
    this.nombre = nombre;
}


public int getStrict() {
    return strict;
}


public void setStrict(int strict) {
    this.strict = strict;
}


/**
 * strict is not included in the output.
 */
@Override
public String toString() {
    return "Route{" +
            "catID=" + catID +
            ", pois=" + pois +
            ", _id='" + _id + '\'' +
            ", nombre='" + nombre + '\'' +
            '}';
}
}
