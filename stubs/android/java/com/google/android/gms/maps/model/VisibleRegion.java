// Stand-in for Google Maps' VisibleRegion: the real Maps library needs Google Play services and can't
// render here. The part of the world that the stand-in map's view shows.
package com.google.android.gms.maps.model;

public final class VisibleRegion {
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
