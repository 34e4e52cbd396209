/*
 * Persisted image record holding an id, a modification string and a required link to its Poi,
 * usable wherever the IImage interface is expected.
 */
package com.lorsalix.apparcaya.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.koushikdutta.urlimageviewhelper.IImage;

import java.io.Serializable;

public class Image implements IImage, Serializable {

	/**
	 * Primary key, so it must be set before the record is created.
	 */
	@DatabaseField(id = true)
	private String ImageID;

	@DatabaseField
	private String Modified;

	@DatabaseField
	private int campodePrueba;

	/**
	 * Required: the row stores the owning Poi's key, and an Image without a Poi cannot be
	 * inserted.
	 */
	@DatabaseField(foreign = true, canBeNull = false)
	private Poi poi;

	public Poi getPoi() {
		return poi;
	}

	public void setPoi(Poi poi) {
		this.poi = poi;
	}

	@Override
	public String getImageID() {
		return ImageID;
	}

	@Override
	public void setImageID(String imageID) {
		ImageID = imageID;
	}

	@Override
	public String getModified() {
		return Modified;
	}

	@Override
	public void setModified(String modified) {
		Modified = modified;
	}

	@Override
	public String getUnicImageID() {
		return null;
	}

	@Override
	public void setUnicImageID(String unicImageID) {
	}

	@Override
	public String toString() {
		return "Image [ImageID=" + ImageID + ", Modified=" + Modified
				+ ", poi=" + poi + "]";
	}

}
