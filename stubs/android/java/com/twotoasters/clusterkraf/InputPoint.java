// Replacement for clusterkraf's InputPoint (the clusterkraf library is not served by any registry):
// a point to cluster, with the app's object attached as its tag.
package com.twotoasters.clusterkraf;

import com.google.android.gms.maps.model.LatLng;

public class InputPoint {
    private final LatLng mapPosition;
    private final Object tag;

    public InputPoint(LatLng mapPosition, Object tag) {
        this.mapPosition = mapPosition;
        this.tag = tag;
    }

    public LatLng getMapPosition() {
        return mapPosition;
    }

    public Object getTag() {
        return tag;
    }
}
