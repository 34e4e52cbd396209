// Replacement for clusterkraf's Clusterkraf (the clusterkraf library is not served by any registry).
// It joins the input points that lie within Options' pixel distance of each other on screen, at the
// map's current camera, into one ClusterPoint, and draws one marker per cluster (MarkerOptionsChooser
// sets its look). Only the points inside the visible area, grown by Options' expand factor, are drawn.
// It takes the map's camera-change listener (ClusteringOnCameraChangeListener), so every camera change
// re-clusters and goes on to Options' OnClusterCameraChange; it also takes the map's marker
// click, info window click and info window adapter, and hands them on to the downstream ones of Options.
// Clustering runs on the calling (main) thread, between the ProcessingListener's two calls; when it
// ends, the camera listener's dirty mark is cleared, so its throttle only skips changes meanwhile.
package com.twotoasters.clusterkraf;

import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Clusterkraf {

    public interface ProcessingListener {
        void onClusteringStarted();

        void onClusteringFinished();
    }

    private final GoogleMap map;
    private final Options options;
    private final ArrayList<InputPoint> points = new ArrayList<>();
    private final Map<Marker, ClusterPoint> clusters = new HashMap<>();
    // Kept here: the camera listener holds its host only weakly.
    private final ClusteringOnCameraChangeListener.Host host = this::showAllClusters;
    private final ClusteringOnCameraChangeListener cameraChangeListener;

    public Clusterkraf(GoogleMap map, Options options, ArrayList<InputPoint> points) {
        this.map = map;
        this.options = options;
        cameraChangeListener = new ClusteringOnCameraChangeListener(host, options);
        map.setOnCameraChangeListener(cameraChangeListener);
        map.setOnMarkerClickListener(this::onMarkerClick);
        map.setOnInfoWindowClickListener(this::onInfoWindowClick);
        map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                InfoWindowDownstreamAdapter adapter = options.getInfoWindowDownstreamAdapter();
                return adapter != null && clusters.containsKey(marker) ? adapter.getInfoWindow(marker, clusters.get(marker)) : null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                InfoWindowDownstreamAdapter adapter = options.getInfoWindowDownstreamAdapter();
                return adapter != null && clusters.containsKey(marker) ? adapter.getInfoContents(marker, clusters.get(marker)) : null;
            }
        });
        if (points != null) {
            this.points.addAll(points);
        }
        showAllClusters();
    }

    /** Clusters and draws these points in place of the current ones. */
    public void replace(ArrayList<InputPoint> points) {
        this.points.clear();
        this.points.addAll(points);
        showAllClusters();
    }

    /** Removes this instance's markers and forgets its points. */
    public void clear() {
        removeMarkers();
        points.clear();
    }

    private void showAllClusters() {
        ProcessingListener processingListener = options.getProcessingListener();
        if (processingListener != null) {
            processingListener.onClusteringStarted();
        }
        // A marker whose info window is open gets it back when the same points form a cluster again.
        List<InputPoint> shown = null;
        for (Map.Entry<Marker, ClusterPoint> entry : clusters.entrySet()) {
            if (entry.getKey().isInfoWindowShown()) {
                shown = entry.getValue().points;
            }
        }
        removeMarkers();
        for (ClusterPoint clusterPoint : cluster()) {
            MarkerOptions markerOptions = new MarkerOptions().position(clusterPoint.getMapPosition());
            if (options.getMarkerOptionsChooser() != null) {
                options.getMarkerOptionsChooser().choose(markerOptions, clusterPoint);
            }
            Marker marker = map.addMarker(markerOptions);
            clusters.put(marker, clusterPoint);
            if (clusterPoint.points.equals(shown)) {
                marker.showInfoWindow();
            }
        }
        if (processingListener != null) {
            processingListener.onClusteringFinished();
        }
        // Clustering is over, so the next camera change may start another at once.
        cameraChangeListener.setDirty(0);
    }

    private List<ClusterPoint> cluster() {
        Projection projection = map.getProjection();
        LatLngBounds visible = projection.getVisibleRegion().latLngBounds;
        double growLat = (visible.northeast.latitude - visible.southwest.latitude) * options.getExpandBoundsFactor();
        double growLng = (visible.northeast.longitude - visible.southwest.longitude) * options.getExpandBoundsFactor();
        int distance = options.getPixelDistanceToJoinCluster();
        List<ClusterPoint> result = new ArrayList<>();
        for (InputPoint point : points) {
            LatLng position = point.getMapPosition();
            if (position.latitude < visible.southwest.latitude - growLat || position.latitude > visible.northeast.latitude + growLat
                    || position.longitude < visible.southwest.longitude - growLng || position.longitude > visible.northeast.longitude + growLng) {
                continue;
            }
            android.graphics.Point screen = projection.toScreenLocation(position);
            ClusterPoint near = null;
            for (ClusterPoint clusterPoint : result) {
                if (Math.hypot(clusterPoint.screenPosition.x - screen.x, clusterPoint.screenPosition.y - screen.y) <= distance) {
                    near = clusterPoint;
                    break;
                }
            }
            if (near != null) {
                near.add(point);
            } else {
                result.add(new ClusterPoint(point, screen));
            }
        }
        return result;
    }

    private void removeMarkers() {
        for (Marker marker : clusters.keySet()) {
            marker.remove();
        }
        clusters.clear();
    }

    private boolean onMarkerClick(Marker marker) {
        ClusterPoint clusterPoint = clusters.get(marker);
        if (clusterPoint == null) {
            return false;
        }
        OnMarkerClickDownstreamListener downstream = options.getOnMarkerClickDownstreamListener();
        if (downstream != null && downstream.onMarkerClick(marker, clusterPoint)) {
            return true;
        }
        if (clusterPoint.size() > 1 && options.getClusterClickBehavior() == Options.ClusterClickBehavior.ZOOM_TO_BOUNDS) {
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(clusterPoint.getBoundsOfInputPoints(), options.getZoomToBoundsPadding()));
            return true;
        }
        // SinglePointClickBehavior.NO_OP: the map's own handling (centre on the marker, open its info window).
        return false;
    }

    private void onInfoWindowClick(Marker marker) {
        ClusterPoint clusterPoint = clusters.get(marker);
        OnInfoWindowClickDownstreamListener downstream = options.getOnInfoWindowClickDownstreamListener();
        if (clusterPoint != null && downstream != null) {
            // ClusterInfoWindowClickBehavior.NO_OP: nothing follows whether or not it is consumed.
            downstream.onInfoWindowClick(marker, clusterPoint);
        }
    }
}
