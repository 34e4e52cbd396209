// Stand-in for Google Maps' Projection: the real Maps library needs Google Play services and can't
// render here. Converts between the map view's pixels and LatLng with Web Mercator maths: the world
// is 256 dp * 2^zoom wide and the camera target sits at the centre of the padded view.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    static final double TILE_DP = 256;
    static final float MIN_ZOOM = 2;
    static final float MAX_ZOOM = 21;

    private final double worldSize;
    private final double targetX;
    private final double targetY;
    private final double centerX;
    private final double centerY;
    private final int width;
    private final int height;

    Projection(GoogleMap map) {
        worldSize = TILE_DP * map.density() * Math.pow(2, map.getCameraPosition().zoom);
        targetX = worldX(map.getCameraPosition().target.longitude);
        targetY = worldY(map.getCameraPosition().target.latitude);
        centerX = map.padding[0] + (map.width() - map.padding[0] - map.padding[2]) / 2.0;
        centerY = map.padding[1] + (map.height() - map.padding[1] - map.padding[3]) / 2.0;
        width = map.width();
        height = map.height();
    }

    /** The whole map view, padding included. */
    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(new LatLngBounds.Builder().include(fromScreenLocation(new Point(0, 0)))
                .include(fromScreenLocation(new Point(width, height))).build());
    }

    public Point toScreenLocation(LatLng location) {
        return new Point((int) Math.round(centerX + (worldX(location.longitude) - targetX) * worldSize),
                (int) Math.round(centerY + (worldY(location.latitude) - targetY) * worldSize));
    }

    public LatLng fromScreenLocation(Point point) {
        return new LatLng(latitude(targetY + (point.y - centerY) / worldSize),
                longitude(targetX + (point.x - centerX) / worldSize));
    }

    /** Longitude as a fraction of the world's width, 0 at -180. */
    static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Latitude as a fraction of the world's height, 0 at the top (about 85.05 N). */
    static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double longitude(double worldX) {
        return worldX * 360 - 180;
    }

    static double latitude(double worldY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY))));
    }
}
