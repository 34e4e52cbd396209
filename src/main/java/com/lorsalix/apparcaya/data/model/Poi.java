/*
 * Persisted point of interest with position, contact data, distance and a favourite flag; it can
 * nest under a parent Poi and has lazy collections of subpois, images, categories and auxiliary
 * fields. The string key _id is the id's text, or "id:parentId" after setPadre, and equality and
 * hashing use only that key. Static helpers query the DAO and store fresh distances from a
 * Location in one batch, which compareTo then reads to put favourites first and nearer POIs next.
 */
package com.lorsalix.apparcaya.data.model;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.lorsalix.apparcaya.utils.Funciones;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

public class Poi implements Comparable<Poi>, Serializable {

	/**
	 * Primary key and the only field used by equals and hashCode.
	 */
	@DatabaseField(id = true, unique = true)
	private String _id;

	public Poi getPadre() {
		return padre;
	}

	/**
	 * Rebuilds _id from this POI's numeric id and the parent's numeric id, so call it after id is
	 * set: id 5 under a parent with id 12 gives "5:12", and an unset id gives "null:12". A null
	 * parent throws NullPointerException before padre is assigned.
	 */
	public void setPadre(Poi padre) {

		this._id = id + ":" + padre.getId();
		this.padre = padre;
	}

	/**
	 * Numeric id, kept apart from the string key; POIs under different parents can share it.
	 */
	@DatabaseField
	private Integer id;

	@DatabaseField
	private String nombre;

	@DatabaseField
	private Double lat;

	@DatabaseField
	private Double lon;

	@DatabaseField
	private String direccion;

	/**
	 * Filled by the static setDistancia and read by compareTo; it stays null for a POI that was
	 * never given one.
	 */
	@DatabaseField
	private Double distancia;

	@DatabaseField
	private Integer catID;

	@DatabaseField
	private String descripcion;

	@DatabaseField
	private int localizado;

	@DatabaseField
	private String telefono;

	@DatabaseField
	private String email;

	@DatabaseField
	private String fsId;

	@DatabaseField
	private boolean activo;

	@DatabaseField
	private boolean favorito;

	@DatabaseField
	private String url;

	/**
	 * Stores the parent's _id; the static queries below name this column padre__id, and
	 * foreignAutoRefresh loads the parent when a row is read.
	 */
	@DatabaseField(unique = false, foreign = true, foreignAutoRefresh = true, foreignColumnName = "_id")
	private Poi padre;

	/**
	 * ORMLite fills these for POIs read through a DAO; a Poi made with the no-arg or id
	 * constructor has them null until set, and compareTo then ends in its catch.
	 */
	@ForeignCollectionField(eager = false)
	private Collection<Poi> subpois;

	@ForeignCollectionField(eager = false)
	private Collection<Image> imagenes;

	@ForeignCollectionField(eager = false)
	private Collection<PoiCategory> lcatsec;

	@ForeignCollectionField(eager = false)
	private Collection<CampoAuxiliar> camposAuxiliares;

	public Poi() {

	}

	/**
	 * _id is the id's decimal text, so id 7 gives "7".
	 */
	public Poi(Integer id) {
		_id = id + "";
		this.id = id;
	}

	/**
	 * Marks the POI active and keys it by the id's text; the collections are stored as passed, so
	 * null lists stay null.
	 */
	public Poi(Integer id, String nombre, String descripcion, String direccion,
	           String telefono, Integer catID, Double lat, Double lon,
	           Double distancia, double f, double m,
	           ArrayList<Image> imagenes, Object object, String url,
	           boolean hasMasinfo, String fsId, String email, int localizado,
	           ArrayList<Poi> subPois, Collection<PoiCategory> lcatsec) {
		activo = true;
		_id = id + "";
		this.telefono = telefono;
		this.email = email;
		this.url = url;
		this.fsId = fsId;
		this.id = id;
		this.nombre = nombre;
		this.lat = lat;
		this.lon = lon;
		this.catID = catID;

		setLcatsec(lcatsec);
		setDescripcion(descripcion);
		setDireccion(direccion);

		setLocalizado(localizado);
		setSubpois(subPois);
		setImagenes(imagenes);

	}

	public Collection<PoiCategory> getLcatsec() {
		return lcatsec;
	}

	public void setLcatsec(Collection<PoiCategory> lcatsec) {
		this.lcatsec = lcatsec;
	}

	public boolean hasMasInfo() {
		return (getDescripcion() != null && !getDescripcion().isEmpty());
	}

	public String getFsId() {
		return fsId;
	}

	public void setFsId(String fsId) {
		this.fsId = fsId;
	}

	public boolean isFavorito() {
		return favorito;
	}

	public void setFavorito(boolean favorito) {
		this.favorito = favorito;
	}

	/**
	 * Returns the string key _id, unlike getId, which returns the numeric id.
	 */
	public String getAutoId() {
		return _id;
	}

	public void setAutoId(String value) {
		_id = value;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	/**
	 * Null when lat or lon is null, as for a POI without its own position.
	 */
	public LatLng getLatLong() {
		return lat == null || lon == null ? null : new LatLng(lat, lon);
	}

	public Integer getCatID() {
		return catID;
	}

	public void setCatID(Integer catID) {
		this.catID = catID;
	}

	public String getDireccion() {
		return direccion;
	}

	public void setDireccion(String direccion) {
		this.direccion = direccion;
	}

	public int getLocalizado() {
		return localizado;
	}

	public void setLocalizado(int localizado) {
		this.localizado = localizado;
	}

	public Collection<Poi> getSubpois() {
		return subpois;
	}

	public void setSubpois(Collection<Poi> subpois) {
		this.subpois = subpois;
	}

	public Collection<Image> getImagenes() {
		return imagenes;
	}

	public void setImagenes(Collection<Image> imagenes) {

		this.imagenes = imagenes;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String _desc) {
		this.descripcion = _desc;
	}

	public Collection<CampoAuxiliar> getCamposAuxiliares() {
		// Never returns null: an absent collection is replaced by an empty ArrayList that this and
		// later calls return.
		if (camposAuxiliares == null) {
			camposAuxiliares = new ArrayList<CampoAuxiliar>();
		}
		return camposAuxiliares;
	}

	public void setCamposAuxiliares(Collection<CampoAuxiliar> camposAuxiliares) {
		this.camposAuxiliares = camposAuxiliares;
	}

	public Double getDistancia() {
		return distancia;
	}

	public void setDistancia(Double distancia) {
		this.distancia = distancia;
	}

	public String getTelefono() {
		return telefono;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setActivo(boolean activo) {
		this.activo = activo;
	}

	@Override
	public String toString() {
		// Reports subpois only as a count, shown as 0 when the collection is null.
		return "id=" + id + " activo=" + activo + " catID=" + catID
				+ " subpois=" + (subpois == null ? 0 : subpois.size());
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((_id == null) ? 0 : _id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Poi other = (Poi) obj;
		if (_id == null) {
			if (other._id != null)
				return false;
		} else if (!_id.equals(other._id))
			return false;
		return true;
	}

	/**
	 * Returns every POI, active or not, whose _id no row names as its parent: rows "1" and "3:1",
	 * with the second pointing at "1", give only "3:1". Any SQLException yields an empty list,
	 * which looks the same as no match.
	 */
	public static List<Poi> getPoisNoPadres(Dao<Poi, String> poisDao) {

		try {

			QueryBuilder<Poi, String> poisQueryBuilder = poisDao.queryBuilder();
			QueryBuilder<Poi, String> poisHijosQueryBuilder = poisDao
					.queryBuilder();
			// The isNotNull filter is needed because in SQL a NOT IN list that holds a NULL
			// matches no row, which would empty the result.
			Where<Poi, String> where = poisQueryBuilder.where();

			// build the sub-query
			poisHijosQueryBuilder.selectColumns("padre__id").where()
					.isNotNull("padre__id");

			// build our outer query
			List<Poi> poisNoHijos = where.notIn("_id", poisHijosQueryBuilder)
					.query();

			return poisNoHijos;

		} catch (SQLException e) {
			return new ArrayList<Poi>();
		}
	}

	/**
	 * Returns active POIs that have no parent; an SQLException yields an empty list.
	 */
	public static List<Poi> getPoisPadres(Dao<Poi, String> poisDao) {

		try {

			Where<Poi, String> where = poisDao.queryBuilder().where();

			List<Poi> listaPadres = where.and(
					where.eq("activo", true),
					where.isNull("padre__id")
			).query();

			return listaPadres;

		} catch (SQLException e) {
			return new ArrayList<Poi>();
		}
	}

	/**
	 * Recomputes and saves distancia for every stored POI against pos, running all the updates in
	 * one callBatchTasks call. Any exception, including one from a null pos, is printed and
	 * swallowed, so the caller gets no signal.
	 */
	public static void setDistancia(
			final Dao<Poi, String> poisDao,
			final Location pos
	) {

		try {

			poisDao.callBatchTasks(new Callable<Void>() {

				@Override
				public Void call() throws Exception {

					for (Poi poi : poisDao.queryForAll()) {
						// A POI without lat or lon keeps whatever distance it had.
						if (poi.getLatLong() == null) continue;

						poi.setDistancia(
								Funciones.distance(
										poi.getLatLong().latitude,
										poi.getLatLong().longitude,
										pos.getLatitude(),
										pos.getLongitude()
								)
						);
						poisDao.update(poi);
					}

					return null;
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Favourites come first, then smaller distance. A POI with subpois uses its nearest subpoi's
	 * distance instead of its own. Returns 0 whenever no branch decides, including a null
	 * argument, missing distances or any exception.
	 */
	@Override
	public int compareTo(Poi another) {

		if (another != null) {

			try {

				if (this.isFavorito() && !another.isFavorito()) {
					return -1;
				} else if (!this.isFavorito() && another.isFavorito()) {
					return 1;
				} else {

					// A Poi built without subpois has a null collection here. The
					// NullPointerException is swallowed by the catch below and the result is 0.
					if (!this.getSubpois().isEmpty()) {

						if (another.getSubpois().isEmpty()) {
							// A parent uses its nearest subpoi distance; if another has no
							// distance, Double.compareTo(null) throws and the catch returns 0.
							return this.menorDistancia(this.getSubpois()).compareTo(another.getDistancia());
						} else {
							// Both are parents: subpoi distances 3.0 and 1.5 against 2.0 compare
							// 1.5 with 2.0, so this sorts first. A parent whose subpois all lack a
							// distance counts as Double.MAX_VALUE and sorts after any measured
							// POI.
							return this.menorDistancia(this.getSubpois()).compareTo(menorDistancia(another.getSubpois()));
						}

					} else if (!another.getSubpois().isEmpty()) {

						// If this has no distance, control falls through to 0.
						if (this.getDistancia() != null) {
							return this.getDistancia().compareTo(menorDistancia(another.getSubpois()));
						}

					} else if (this.getDistancia() != null
							&& another.getDistancia() != null) {
						return this.getDistancia().compareTo(another.getDistancia());
					}
				}

			} catch (Exception e) {
			}
		}

		return 0;
	}

	/**
	 * Smallest non-null distance among the subpois, so 4.0, null and 2.5 give 2.5; an empty
	 * collection or all-null distances give Double.MAX_VALUE.
	 */
	private static Double menorDistancia(Collection<Poi> subpois) {

		Double menor = Double.MAX_VALUE;
		Double temp;

		for (Poi poi : subpois) {

			if (poi.getDistancia() != null) {

				temp = poi.getDistancia();

				if (temp < menor) {
					menor = temp;
				}
			}
		}

		return menor;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
