package com.lorsalix.apparcaya.utils.polygon;

/**
 * Un punto del mapa (latitud, longitud) para comprobar si cae dentro de un CustomPolygon.
 */
public class Point {

    final double lat;
    final double lng;

    public Point(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    @Override
    public String toString() {
        return "(" + lat + ", " + lng + ")";
    }
}
