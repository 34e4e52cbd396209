// Replacement for clusterkraf's OnMarkerClickDownstreamListener (the clusterkraf library is not served
// by any registry): told first of a click on a cluster marker; returning true consumes the click.
package com.twotoasters.clusterkraf;

import com.google.android.gms.maps.model.Marker;

public interface OnMarkerClickDownstreamListener {
    boolean onMarkerClick(Marker marker, ClusterPoint clusterPoint);
}
