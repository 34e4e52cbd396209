/*
 * ORMLite join row linking one MDPServer to one Servicio under a database-generated int key. Both
 * references are non-null foreign columns matched on each side's _id and auto-refreshed, so
 * loading a row also fetches both linked objects.
 */
package com.lorsalix.apparcaya.data.model;

import com.j256.ormlite.field.DatabaseField;

public class ServicioMDP {
	/**
	 * Generated by the database on insert; it stays 0 on a new instance until the row is created.
	 */
	@DatabaseField(generatedId = true)
	private int _id;
	@DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true, foreignColumnName = "_id")
	private MDPServer mdp;
	@DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true, foreignColumnName = "_id")
	private Servicio servicio;

	/**
	 * Package-private no-arg constructor for ORMLite; mdp and servicio stay null until ORMLite
	 * fills them.
	 */
	ServicioMDP() {}

	public ServicioMDP(MDPServer mdp, Servicio servicio) {
		this.mdp = mdp;
		this.servicio = servicio;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public Servicio getServicio() {
		return servicio;
	}

	public void setServicio(Servicio carac) {
		this.servicio = carac;
	}

	public MDPServer getMdp() {
		return mdp;
	}

	public void setMdp(MDPServer mdp) {
		this.mdp = mdp;
	}

	@Override
	public String toString() {
            // Dereferences both links, so it throws NullPointerException if mdp or servicio is
            // null.
            return "ServicioMDP{" + ", mdp=" + mdp.getId() + ", servicio=" + servicio.get_id() + '}';
	}

}
