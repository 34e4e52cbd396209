/*
 * Persisted link row joining one Route to one Poi; both foreign keys are required and store the
 * targets' _id columns.
 */
package com.lorsalix.apparcaya.data.model;

import com.j256.ormlite.field.DatabaseField;

public class PoiRoute {

	@DatabaseField(id = true, unique = true)
	private String _id;

	@DatabaseField(unique = false, canBeNull = false, foreign = true, foreignAutoRefresh = true, foreignColumnName = "_id")
	private Route route;

	@DatabaseField(unique = false, canBeNull = false, foreign = true, foreignAutoRefresh = true, foreignColumnName = "_id")
	private Poi poi;

	/**
	 * No-arg constructor for ORMLite to build rows read from the database.
	 */
	PoiRoute() {
	}

	public PoiRoute(Route route, Poi poi) {
		// The key is built from the route's and POI's getId values, so 2 and 9 give "2:9"; the
		// setters below change the links without rebuilding it.
		this._id = route.getId() + ":" + poi.getId();
		this.route = route;
		this.poi = poi;
	}

	public Route getRoute() {
		return route;
	}

	public void setRoute(Route route) {
		this.route = route;
	}

	public Poi getPoi() {
		return poi;
	}

	public void setPoi(Poi poi) {
		this.poi = poi;
	}

	@Override
	public String toString() {
		return "PoiRoute{" +
				"_id='" + _id + '\'' +
				", route=" + route +
				", poi=" + poi +
				'}';
	}
}
