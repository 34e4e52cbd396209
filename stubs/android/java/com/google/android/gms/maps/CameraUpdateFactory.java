// Stand-in for Google Maps' CameraUpdateFactory: the real Maps library needs Google Play services and
// can't render here. Bounds are fitted with Web Mercator maths (256 dp tiles), as on the real map.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(map -> position);
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(map -> position(target, zoom));
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(map -> position(map.getCameraPosition().target, zoom));
    }

    /** Fits the bounds in a width x height area, minus padding on every side. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate(map -> fit(map, bounds, width - 2 * padding, height - 2 * padding));
    }

    /** Fits the bounds in the map view, less the map's own padding and this padding. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(map -> fit(map, bounds,
                map.width() - map.padding[0] - map.padding[2] - 2 * padding,
                map.height() - map.padding[1] - map.padding[3] - 2 * padding));
    }

    static CameraPosition position(LatLng target, float zoom) {
        return new CameraPosition.Builder().target(target)
                .zoom(Math.max(Projection.MIN_ZOOM, Math.min(Projection.MAX_ZOOM, zoom))).build();
    }

    private static CameraPosition fit(GoogleMap map, LatLngBounds bounds, int width, int height) {
        double west = Projection.worldX(bounds.southwest.longitude);
        double east = Projection.worldX(bounds.northeast.longitude);
        double north = Projection.worldY(bounds.northeast.latitude);
        double south = Projection.worldY(bounds.southwest.latitude);
        double tile = Projection.TILE_DP * map.density();
        // The zoom at which the box spans the area: world size = tile * 2^zoom.
        double zoomX = east > west ? log2(Math.max(width, 1) / ((east - west) * tile)) : Projection.MAX_ZOOM;
        double zoomY = south > north ? log2(Math.max(height, 1) / ((south - north) * tile)) : Projection.MAX_ZOOM;
        LatLng center = new LatLng(Projection.latitude((north + south) / 2), Projection.longitude((west + east) / 2));
        return position(center, (float) Math.min(zoomX, zoomY));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
