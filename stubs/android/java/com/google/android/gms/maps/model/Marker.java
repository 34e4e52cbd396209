// Stand-in for Google Maps' Marker: the real Maps library needs Google Play services and can't render
// here. A marker on the stand-in GoogleMap; its info window and removal are handled by that map.
package com.google.android.gms.maps.model;

public final class Marker {

    /** The stand-in map that owns the marker. */
    public interface Host {
        void showInfoWindow(Marker marker);

        void hideInfoWindow(Marker marker);

        boolean isInfoWindowShown(Marker marker);

        void remove(Marker marker);
    }

    private final MarkerOptions options;
    private final Host host;

    public Marker(MarkerOptions options, Host host) {
        this.options = options;
        this.host = host;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public void showInfoWindow() {
        host.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        host.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return host.isInfoWindowShown(this);
    }

    public void remove() {
        host.remove(this);
    }
}
