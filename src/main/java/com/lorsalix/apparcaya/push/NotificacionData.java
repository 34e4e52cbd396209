/*
 * An ORMLite-mapped record of one push message. It stores the message text, title, expiry, place
 * and route identifiers under an integer primary key. The fields are package-private and annotated
 * with @DatabaseField so ORMLite can read and write them directly, and the getters and setters
 * only expose them.
 */
package com.lorsalix.apparcaya.push;

import com.j256.ormlite.field.DatabaseField;

public class NotificacionData {

	@DatabaseField
	String mensaje;

	@DatabaseField
	String titulo;

	/**
	 * A plain long, so a row saved without an expiry reads back as 0.
	 */
	@DatabaseField
	long expirationDate;

	@DatabaseField
	String lugarID;

    @DatabaseField
    String rutaID;
	
	/**
	 * id = true makes this the primary key, so writing a second record with the same id targets
	 * the same row.
	 */
	@DatabaseField(id = true)
	int id;

	/**
	 * ORMLite builds rows through a no-argument constructor before filling in the fields by
	 * reflection.
	 */
	NotificacionData() {
	}

	public NotificacionData(String mensaje, String titulo, long expirationDate, String lugarID, String rutaID, int id) {
		this.mensaje = mensaje;
		this.titulo = titulo;
		this.expirationDate = expirationDate;
		this.lugarID = lugarID;
        this.rutaID = rutaID;
		this.id = id;
	}

	public String getMensaje() {
		return mensaje;
	}

	public void setMensaje(String mensaje) {
		this.mensaje = mensaje;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public long getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(long fecha) {
		this.expirationDate = fecha;
	}

	public String getLugarID() {
		return lugarID;
	}

	public void setLugarID(String lugarID) {
		this.lugarID = lugarID;
	}

    public String getRutaID() {
        return rutaID;
    }

    public void setRutaID(String rutaID) {
        this.rutaID = rutaID;
    }

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

}
