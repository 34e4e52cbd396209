/*
 * Persisted server entry keyed by a string _id, with a name, fName and integer interno; equality
 * and hashing use only _id, so two instances with the same key match in sets and maps whatever
 * their other fields hold.
 */
package com.lorsalix.apparcaya.data.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class MDPServer implements Serializable {

	@DatabaseField(id = true, unique = true)
	private String _id;

	@DatabaseField
	private String nombre;
	@DatabaseField
	private String fName;
	@DatabaseField
	private int interno;

	/**
	 * No-arg constructor for ORMLite, which builds rows read from the database through it.
	 */
	MDPServer() {

	}

	public MDPServer(String _id, String nombre, String fName, int interno) {
		this._id = _id;
		this.nombre = nombre;
		this.fName = fName;
		this.interno = interno;
	}

	/**
	 * Sets only the key, leaving the text fields null and interno 0; this is enough for lookups,
	 * since equals compares just _id.
	 */
	public MDPServer(String _id) {
		this._id = _id;
	}

	public String getId() {
		return _id;
	}

	public void setId(String _id) {
		this._id = _id;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getfName() {
		return fName;
	}

	public void setfName(String fName) {
		this.fName = fName;
	}

	public int getInterno() {
		return interno;
	}

	public void setInterno(int interno) {
		this.interno = interno;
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
		MDPServer other = (MDPServer) obj;
		// Two instances with null keys count as equal.
		if (_id == null) {
			if (other._id != null)
				return false;
		} else if (!_id.equals(other._id))
			return false;
		return true;
	}
}
