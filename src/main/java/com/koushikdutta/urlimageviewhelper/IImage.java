/*
 * Describes an image by an ID, a second ID and a modified value, each read and written as a
 * string.
 */
package com.koushikdutta.urlimageviewhelper;

public interface IImage {
	
	public abstract void setImageID(String imageID);
	public abstract String getImageID();
	public abstract void setUnicImageID(String unicImageID);
	public abstract String getUnicImageID();
	public abstract String getModified();
	public abstract void setModified(String modified);
}
