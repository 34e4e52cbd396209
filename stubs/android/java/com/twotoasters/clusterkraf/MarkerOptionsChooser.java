// Replacement for clusterkraf's MarkerOptionsChooser (the clusterkraf library is not served by any
// registry): sets the icon, title, ... of the marker drawn for a cluster point.
package com.twotoasters.clusterkraf;

import com.google.android.gms.maps.model.MarkerOptions;

public interface MarkerOptionsChooser {
    void choose(MarkerOptions markerOptions, ClusterPoint clusterPoint);
}
