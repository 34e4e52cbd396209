package com.lorsalix.apparcaya.utils.polygon;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Polígono de una zona del mapa: sus vértices, para saber si un punto cae dentro (contains), la lista
 * de LatLng que se dibujó y el Poi al que pertenece (tag).
 */
public class CustomPolygon {

    private final List<Point> vertices;
    private ArrayList<LatLng> latLngList;
    private Object tag;

    private CustomPolygon(List<Point> vertices) {
        this.vertices = vertices;
    }

    public static Builder Builder() {
        return new Builder();
    }

    /**
     * Regla par-impar: una semirrecta desde el punto hacia el este cruza los lados un número impar de
     * veces si el punto está dentro.
     */
    public boolean contains(Point point) {
        boolean inside = false;
        for (int i = 0, j = vertices.size() - 1; i < vertices.size(); j = i++) {
            Point a = vertices.get(i);
            Point b = vertices.get(j);
            if ((a.lat > point.lat) != (b.lat > point.lat)
                    && point.lng < (b.lng - a.lng) * (point.lat - a.lat) / (b.lat - a.lat) + a.lng) {
                inside = !inside;
            }
        }
        return inside;
    }

    public ArrayList<LatLng> getLatLngList() {
        return latLngList;
    }

    public void setLatLngList(ArrayList<LatLng> latLngList) {
        this.latLngList = latLngList;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public static class Builder {
        private final List<Point> vertices = new ArrayList<>();

        public Builder addVertex(Point point) {
            vertices.add(point);
            return this;
        }

        public CustomPolygon build() {
            return new CustomPolygon(vertices);
        }
    }
}
