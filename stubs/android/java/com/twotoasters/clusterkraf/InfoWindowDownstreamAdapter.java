// Replacement for clusterkraf's InfoWindowDownstreamAdapter (the clusterkraf library is not served by
// any registry): the map's InfoWindowAdapter, given the cluster point of the marker too.
package com.twotoasters.clusterkraf;

import android.view.View;

import com.google.android.gms.maps.model.Marker;

public interface InfoWindowDownstreamAdapter {
    View getInfoWindow(Marker marker, ClusterPoint clusterPoint);

    View getInfoContents(Marker marker, ClusterPoint clusterPoint);
}
