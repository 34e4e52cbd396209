// Replacement for clusterkraf's OnInfoWindowClickDownstreamListener (the clusterkraf library is not
// served by any registry): told first of a click on a marker's info window; true consumes it.
package com.twotoasters.clusterkraf;

import com.google.android.gms.maps.model.Marker;

public interface OnInfoWindowClickDownstreamListener {
    boolean onInfoWindowClick(Marker marker, ClusterPoint clusterPoint);
}
