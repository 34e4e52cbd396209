/*
 * Pairs a map position, built from raw latitude and longitude, with an integer count.
 */
package com.lorsalix.apparcaya.data.model;

import com.google.android.gms.maps.model.LatLng;

public class LatLngCount
{
	public LatLng latLng;
	public int count;
	
	public LatLngCount(double latitude,double longitude,int count)
	{
		latLng=new LatLng(latitude, longitude);
		this.count=count;
	}
}
