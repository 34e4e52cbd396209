// Replacement for clusterkraf's ClusterPoint (the clusterkraf library is not served by any registry):
// the input points drawn as one marker. A single point keeps its own position; a cluster sits at the
// mean of its points.
package com.twotoasters.clusterkraf;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class ClusterPoint {
    final List<InputPoint> points = new ArrayList<>();
    final android.graphics.Point screenPosition;

    ClusterPoint(InputPoint first, android.graphics.Point screenPosition) {
        points.add(first);
        this.screenPosition = screenPosition;
    }

    void add(InputPoint point) {
        points.add(point);
    }

    public int size() {
        return points.size();
    }

    public InputPoint getPointAtOffset(int index) {
        return points.get(index);
    }

    public LatLng getMapPosition() {
        if (points.size() == 1) {
            return points.get(0).getMapPosition();
        }
        double latitude = 0, longitude = 0;
        for (InputPoint point : points) {
            latitude += point.getMapPosition().latitude;
            longitude += point.getMapPosition().longitude;
        }
        return new LatLng(latitude / points.size(), longitude / points.size());
    }

    LatLngBounds getBoundsOfInputPoints() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (InputPoint point : points) {
            builder.include(point.getMapPosition());
        }
        return builder.build();
    }
}
