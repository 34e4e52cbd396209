/*
 * Throttles camera-change events from a Google map. A host is told to recluster at most once per
 * dirty lifetime from Options, while every event still goes to the optional user listener. The
 * host is held weakly, so this listener does not keep it alive.
 */
package com.twotoasters.clusterkraf;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

import java.lang.ref.WeakReference;

class ClusteringOnCameraChangeListener
        implements GoogleMap.OnCameraChangeListener {

    interface Host {
        void onClusteringCameraChange();
    }

    private final WeakReference<Host> hostRef;
    private final Options options;
    /**
     * Millis of the last host notification. 0 lets the first change notify.
     */
    private long dirty = 0;

    public ClusteringOnCameraChangeListener(Host host, Options options) {
        this.hostRef = new WeakReference<Host>(host);
        this.options = options;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        long now = System.currentTimeMillis();
        long lifetime = now - options.getClusteringOnCameraChangeListenerDirtyLifetimeMillis();
        // Example: lifetime 500, dirty 10000. A change at 10400 gives 9900, so it is skipped. At
        // 10600 it gives 10100, so it notifies. A collected host leaves dirty unchanged.
        if(dirty < lifetime) {
            Host host = hostRef.get();
            if(host != null) {
                dirty = now;
                host.onClusteringCameraChange();
            }
        }
        if(options.getOnClusterCameraChangeListener() != null) {
            options.getOnClusterCameraChangeListener().onCameraChange(cameraPosition);
        }
    }

    /**
     * Setting now suppresses the next recluster, and setting 0 lets the next change through.
     */
    public void setDirty(long dirty) {
        this.dirty = dirty;
    }

}
