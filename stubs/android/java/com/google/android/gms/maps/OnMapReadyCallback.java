// Stand-in for Google Maps' OnMapReadyCallback: the real Maps library needs Google Play services and
// can't render here. SupportMapFragment.getMapAsync calls it with the stand-in map.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
