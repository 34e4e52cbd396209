/*
 * Subscription record stored through ORMLite annotations. Its id is set by the caller, not
 * generated. It has optional links to a Poi, a Servicio and an AccountSubcripcion that are loaded
 * with the row, and its parameter list is kept as a serialized String array. The constructors turn
 * an ArrayList of parameters into that array, and the rest are plain accessors.
 */
package com.lorsalix.apparcaya.data.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.ArrayList;

public class Subcripcion implements Serializable {

    /**
     * Marked id = true, not generatedId, so every object needs its key before it is saved, and
     * objects with the same _id map to one row.
     */
    @DatabaseField(id = true)
    private Long _id;

    @DatabaseField
    private String nombre;
    @DatabaseField
    private String descripcion;
    @DatabaseField
    private String condiciones;
    /**
     * The constructors that take no forceStop argument leave it at 0.
     */
    @DatabaseField
    private int forceStop;
    /**
     * foreignAutoRefresh makes ORMLite load the whole referenced Poi when a Subcripcion row is
     * read. The link may be null.
     */
    @DatabaseField(foreign = true, foreignColumnName = "_id", foreignAutoRefresh = true, canBeNull = true)
    private Poi poi;
    @DatabaseField(foreign = true, foreignColumnName = "_id", foreignAutoRefresh = true, canBeNull = true)
    private Servicio servicio;
    /**
     * Stored as one serialized value, so the database cannot query single parameters.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private String[] params;
    @DatabaseField
    private boolean allow_promocodes;

    @DatabaseField(foreign = true, foreignColumnName = "_id", foreignAutoRefresh = true, canBeNull = true)
    private AccountSubcripcion accountSubcripcion;


    /**
     * No-argument constructor for ORMLite, which creates the object before filling its fields from
     * a row.
     */
    Subcripcion() {
    }

    public Subcripcion(Long _id) {
        this._id = _id;
    }

    /**
     * Copies params into a String[] sized to the list. An empty list gives a zero-length array and
     * a null list throws NullPointerException. accountSubcripcion stays null and forceStop stays
     * 0.
     */
    public Subcripcion(Long _id, String nombre, String descripcion, String condiciones, Poi poi, Servicio servicio, ArrayList<String> params, boolean allow_promocodes) {
        this._id = _id;
        this.nombre = nombre;
        this.descripcion = descripcion;
        this.condiciones = condiciones;
        this.poi = poi;
        this.servicio = servicio;
        String[] arrayParams = new String[params.size()];
        arrayParams = params.toArray(arrayParams);
        this.params = arrayParams;
        this.allow_promocodes = allow_promocodes;
    }

    public Subcripcion(Long _id, String nombre, String descripcion, String condiciones, Poi poi, Servicio servicio, ArrayList<String> params, boolean allow_promocodes, int forceStop) {
        this._id = _id;
        this.nombre = nombre;
        this.descripcion = descripcion;
        this.condiciones = condiciones;
        this.poi = poi;
        this.servicio = servicio;
        String[] arrayParams = new String[params.size()];
        arrayParams = params.toArray(arrayParams);
        this.params = arrayParams;
        this.allow_promocodes = allow_promocodes;
        this.forceStop = forceStop;
    }

    /**
     * Shares the params array and the Poi and Servicio objects with the source, so changes to them
     * show in both. allow_promocodes is left false and accountSubcripcion null, whatever the
     * source holds.
     */
    public Subcripcion(Subcripcion subcripcion) {
        _id = subcripcion._id;
        nombre = subcripcion.nombre;
        descripcion = subcripcion.descripcion;
        condiciones = subcripcion.condiciones;
        poi = subcripcion.poi;
        servicio = subcripcion.servicio;
        params = subcripcion.params;
        forceStop = subcripcion.forceStop;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getCondiciones() {
        return condiciones;
    }

    public void setCondiciones(String condiciones) {
        this.condiciones = condiciones;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public AccountSubcripcion getAccountSubcripcion() {
        return accountSubcripcion;
    }

    public Poi getPoi() {
        return poi;
    }

    public void setPoi(Poi poi) {
        this.poi = poi;
    }

    public void setAccountSubcripcion(AccountSubcripcion accountSubcripcion) {
        this.accountSubcripcion = accountSubcripcion;
    }

    public String[] getParams() {
        return params;
    }

    public void setParams(String[] params) {
        this.params = params;
    }

    public Servicio getServicio() {
        return servicio;
    }

    public void setServicio(Servicio servicio) {
        this.servicio = servicio;
    }

    /**
     * Returns the same field as isAllow_promocodes.
     */
    public boolean getAllow_promocodes() {
        return allow_promocodes;
    }

    public void setAllow_promocodes(boolean allow_promocodes) {
        this.allow_promocodes = allow_promocodes;
    }

    public boolean isAllow_promocodes() {
        return allow_promocodes;
    }

    public int getForceStop() {
        return forceStop;
    }

    public void setForceStop(int forceStop) {
        this.forceStop = forceStop;
    }
}
