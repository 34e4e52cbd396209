package com.lorsalix.apparcaya.utils;

import android.location.Location;

/**
 * Something that keeps the user's last known location.
 */
public interface ILocation {

    Location getLocation();

    void setLocation(Location location);
}
