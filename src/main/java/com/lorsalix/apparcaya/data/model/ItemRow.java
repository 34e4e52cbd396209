/*
 * Plain, non-persisted row holder carrying an id, name, alias, type code, multipark flag and
 * optional color string, filled by one of two constructors and read through getters.
 */
package com.lorsalix.apparcaya.data.model;

import android.graphics.drawable.Drawable;

import com.lorsalix.apparcaya.utils.Funciones;

public class ItemRow {

	private int id;
	/**
	 * These defaults are overwritten by both constructors.
	 */
	int tipo = 0;
	boolean multipark = true;

	String itemName;

	String itemAlias;
	Drawable recargaseditar;
	String color;

	public ItemRow(int id, String itemName, String itemAlias, int tipo,
			boolean multipark) {

		this.setId(id);
		this.itemName = itemName;
		this.itemAlias = itemAlias;
		this.tipo = tipo;
		this.multipark = multipark;
	}

	/**
	 * Same as the constructor above but also sets color, which the other one leaves null.
	 */
	public ItemRow(int id, String itemName, String itemAlias, int tipo,
			boolean multipark, String color) {

		this.setId(id);
		this.itemName = itemName;
		this.itemAlias = itemAlias;
		this.tipo = tipo;
		this.multipark = multipark;
		this.color = color;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getItemAlias() {
		return itemAlias;
	}

	public void setItemAlias(String itemAlias) {
		this.itemAlias = itemAlias;
	}

	public int getTipo() {
		return tipo;
	}

	public void setTipo(int tipo) {
		this.tipo = tipo;
	}

	/**
	 * Passes the flag to Funciones.log on every call before returning it.
	 */
	public boolean IsMultipark() {
		Funciones.log("", "te devuelvo que es multipark " + multipark);
		return multipark;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
