package com.lorsalix.apparcaya.utils;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.maps.model.Marker;
import com.twotoasters.clusterkraf.ClusterPoint;
import com.twotoasters.clusterkraf.OnMarkerClickDownstreamListener;

/**
 * Al pulsar un marcador muestra su título (nombre del Poi o número de puntos) en un Toast y deja que
 * el mapa siga con su comportamiento.
 */
public class ToastedOnMarkerClickDownstreamListener implements OnMarkerClickDownstreamListener {

    private final Context context;

    public ToastedOnMarkerClickDownstreamListener(Context context) {
        this.context = context;
    }

    @Override
    public boolean onMarkerClick(Marker marker, ClusterPoint clusterPoint) {
        if (marker.getTitle() != null) {
            Toast.makeText(context, marker.getTitle(), Toast.LENGTH_SHORT).show();
        }
        return false;
    }
}
