// Replacement for clusterkraf's Options (the clusterkraf library is not served by any registry), with
// the OnClusterCameraChange listener that the tree's ClusteringOnCameraChangeListener forwards to.
// The stand-in map does not animate, so the transition and zoom animation settings are only kept.
package com.twotoasters.clusterkraf;

import android.view.animation.Interpolator;

public class Options {

    /** What a click on a marker of one point does after the downstream listener. */
    public enum SinglePointClickBehavior {
        /** Nothing of clusterkraf's own: the map centres on the marker and opens its info window. */
        NO_OP
    }

    /** What a click on a marker of several points does after the downstream listener. */
    public enum ClusterClickBehavior {
        /** The camera fits the cluster's points. */
        ZOOM_TO_BOUNDS
    }

    /** What a click on a cluster's info window does after the downstream listener. */
    public enum ClusterInfoWindowClickBehavior {
        NO_OP
    }

    public interface OnClusterCameraChange {
        void onCameraChange(com.google.android.gms.maps.model.CameraPosition cameraPosition);
    }

    private int transitionDuration;
    private Interpolator transitionInterpolator;
    private int zoomToBoundsAnimationDuration;
    private int pixelDistanceToJoinCluster = 100;
    private double expandBoundsFactor = 0.5;
    private int zoomToBoundsPadding;
    private long clusteringOnCameraChangeListenerDirtyLifetimeMillis = 500;
    private SinglePointClickBehavior singlePointClickBehavior = SinglePointClickBehavior.NO_OP;
    private ClusterClickBehavior clusterClickBehavior = ClusterClickBehavior.ZOOM_TO_BOUNDS;
    private ClusterInfoWindowClickBehavior clusterInfoWindowClickBehavior = ClusterInfoWindowClickBehavior.NO_OP;
    private MarkerOptionsChooser markerOptionsChooser;
    private InfoWindowDownstreamAdapter infoWindowDownstreamAdapter;
    private OnMarkerClickDownstreamListener onMarkerClickDownstreamListener;
    private OnInfoWindowClickDownstreamListener onInfoWindowClickDownstreamListener;
    private Clusterkraf.ProcessingListener processingListener;
    private OnClusterCameraChange onClusterCameraChangeListener;

    public void setTransitionDuration(int transitionDuration) {
        this.transitionDuration = transitionDuration;
    }

    public void setTransitionInterpolator(Interpolator transitionInterpolator) {
        this.transitionInterpolator = transitionInterpolator;
    }

    public void setZoomToBoundsAnimationDuration(int zoomToBoundsAnimationDuration) {
        this.zoomToBoundsAnimationDuration = zoomToBoundsAnimationDuration;
    }

    /** Points closer than this on screen, in pixels, join one cluster. */
    public void setPixelDistanceToJoinCluster(int pixelDistanceToJoinCluster) {
        this.pixelDistanceToJoinCluster = pixelDistanceToJoinCluster;
    }

    int getPixelDistanceToJoinCluster() {
        return pixelDistanceToJoinCluster;
    }

    /** Points are clustered and drawn within the visible area grown by this share of its size on each side. */
    public void setExpandBoundsFactor(double expandBoundsFactor) {
        this.expandBoundsFactor = expandBoundsFactor;
    }

    double getExpandBoundsFactor() {
        return expandBoundsFactor;
    }

    public void setZoomToBoundsPadding(int zoomToBoundsPadding) {
        this.zoomToBoundsPadding = zoomToBoundsPadding;
    }

    int getZoomToBoundsPadding() {
        return zoomToBoundsPadding;
    }

    long getClusteringOnCameraChangeListenerDirtyLifetimeMillis() {
        return clusteringOnCameraChangeListenerDirtyLifetimeMillis;
    }

    public void setSinglePointClickBehavior(SinglePointClickBehavior singlePointClickBehavior) {
        this.singlePointClickBehavior = singlePointClickBehavior;
    }

    public void setClusterClickBehavior(ClusterClickBehavior clusterClickBehavior) {
        this.clusterClickBehavior = clusterClickBehavior;
    }

    ClusterClickBehavior getClusterClickBehavior() {
        return clusterClickBehavior;
    }

    public void setClusterInfoWindowClickBehavior(ClusterInfoWindowClickBehavior clusterInfoWindowClickBehavior) {
        this.clusterInfoWindowClickBehavior = clusterInfoWindowClickBehavior;
    }

    public void setMarkerOptionsChooser(MarkerOptionsChooser markerOptionsChooser) {
        this.markerOptionsChooser = markerOptionsChooser;
    }

    MarkerOptionsChooser getMarkerOptionsChooser() {
        return markerOptionsChooser;
    }

    public void setInfoWindowDownstreamAdapter(InfoWindowDownstreamAdapter infoWindowDownstreamAdapter) {
        this.infoWindowDownstreamAdapter = infoWindowDownstreamAdapter;
    }

    InfoWindowDownstreamAdapter getInfoWindowDownstreamAdapter() {
        return infoWindowDownstreamAdapter;
    }

    public void setOnMarkerClickDownstreamListener(OnMarkerClickDownstreamListener onMarkerClickDownstreamListener) {
        this.onMarkerClickDownstreamListener = onMarkerClickDownstreamListener;
    }

    OnMarkerClickDownstreamListener getOnMarkerClickDownstreamListener() {
        return onMarkerClickDownstreamListener;
    }

    public void setOnInfoWindowClickDownstreamListener(OnInfoWindowClickDownstreamListener onInfoWindowClickDownstreamListener) {
        this.onInfoWindowClickDownstreamListener = onInfoWindowClickDownstreamListener;
    }

    OnInfoWindowClickDownstreamListener getOnInfoWindowClickDownstreamListener() {
        return onInfoWindowClickDownstreamListener;
    }

    public void setProcessingListener(Clusterkraf.ProcessingListener processingListener) {
        this.processingListener = processingListener;
    }

    Clusterkraf.ProcessingListener getProcessingListener() {
        return processingListener;
    }

    public void setOnClusterCameraChangeListener(OnClusterCameraChange onClusterCameraChangeListener) {
        this.onClusterCameraChangeListener = onClusterCameraChangeListener;
    }

    public OnClusterCameraChange getOnClusterCameraChangeListener() {
        return onClusterCameraChangeListener;
    }
}
