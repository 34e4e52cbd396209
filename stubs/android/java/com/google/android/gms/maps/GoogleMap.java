// Stand-in for Google Maps' GoogleMap: the real map needs Google Play services and renders tiles, which
// this host can't do. This one keeps the camera, padding, markers, polygons, the info window and the
// listeners in memory, and its view is the SupportMapFragment's view:
// - moveCamera/animateCamera (and a drag on the view) set the camera at once; OnCameraChangeListener
//   then gets the new position in a later main-thread message (several moves in a row give one call);
// - a tap on a marker calls OnMarkerClickListener; unless it returns true, the camera centres on the
//   marker and its info window opens; a tap elsewhere closes the info window; a long press calls
//   OnMapLongClickListener;
// - the info window is the InfoWindowAdapter's view (getInfoWindow, else getInfoContents, else the
//   marker's title and snippet; none when there is no title), shown above the marker on the map view;
//   a click on it calls OnInfoWindowClickListener;
// - OnMapLoadedCallback is called in a later main-thread message, as the map draws at once.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    FrameLayout view;
    final int[] padding = new int[4];
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final Marker.Host markerHost = new MarkerHost();
    private CameraPosition camera = CameraUpdateFactory.position(new LatLng(0, 0), Projection.MIN_ZOOM);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private boolean cameraChangePending;
    private OnCameraChangeListener onCameraChangeListener;
    private OnMapLongClickListener onMapLongClickListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private Marker infoWindowMarker;
    private View infoWindowView;

    GoogleMap(FrameLayout view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    /** The newest last-known fix of the enabled location providers, while the my-location layer is on. */
    @Deprecated
    public Location getMyLocation() {
        if (!myLocationEnabled) {
            return null;
        }
        Location best = null;
        try {
            LocationManager manager = (LocationManager) view.getContext().getSystemService(android.content.Context.LOCATION_SERVICE);
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(update.resolver.resolve(this));
    }

    /** The stand-in does not animate: the camera is set at once, as moveCamera does. */
    public void animateCamera(CameraUpdate update) {
        setCamera(update.resolver.resolve(this));
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        if (callback != null) {
            handler.post(callback::onMapLoaded);
        }
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        onMapLongClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markerHost);
        markers.add(marker);
        return marker;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options);
        polygons.add(polygon);
        return polygon;
    }

    /** Removes every marker, polygon and the info window. */
    public void clear() {
        closeInfoWindow();
        markers.clear();
        polygons.clear();
    }

    /** Stand-in only (no such call on the real map): the markers now on the map, in drawing order. */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /** Stand-in only (no such call on the real map): the polygons now on the map, in drawing order. */
    public List<Polygon> getPolygons() {
        return new ArrayList<>(polygons);
    }

    int width() {
        return view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
    }

    int height() {
        return view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
    }

    float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    private void setCamera(CameraPosition position) {
        camera = position;
        placeInfoWindow();
        if (!cameraChangePending) {
            cameraChangePending = true;
            handler.post(() -> {
                cameraChangePending = false;
                if (onCameraChangeListener != null) {
                    onCameraChangeListener.onCameraChange(camera);
                }
            });
        }
    }

    /** A tap on the view at (x, y): the top-most marker whose pin (48 dp high, anchored at its foot) is there. */
    void tap(float x, float y) {
        float half = 24 * density();
        Projection projection = getProjection();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            android.graphics.Point foot = projection.toScreenLocation(marker.getPosition());
            if (Math.abs(x - foot.x) <= half && y <= foot.y + half / 2 && y >= foot.y - 2 * half) {
                if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(marker)) {
                    setCamera(CameraUpdateFactory.position(marker.getPosition(), camera.zoom));
                    marker.showInfoWindow();
                }
                return;
            }
        }
        closeInfoWindow();
    }

    void longPress(float x, float y) {
        if (onMapLongClickListener != null) {
            onMapLongClickListener.onMapLongClick(getProjection().fromScreenLocation(new android.graphics.Point((int) x, (int) y)));
        }
    }

    /** A drag by (dx, dy) pixels moves the camera target the same way, when gestures are enabled. */
    void scroll(float dx, float dy) {
        if (uiSettings.gesturesEnabled) {
            Projection projection = getProjection();
            android.graphics.Point target = projection.toScreenLocation(camera.target);
            target.offset(Math.round(dx), Math.round(dy));
            setCamera(CameraUpdateFactory.position(projection.fromScreenLocation(target), camera.zoom));
        }
    }

    private void closeInfoWindow() {
        if (infoWindowView != null) {
            view.removeView(infoWindowView);
        }
        infoWindowView = null;
        infoWindowMarker = null;
    }

    private void placeInfoWindow() {
        if (infoWindowView != null) {
            android.graphics.Point foot = getProjection().toScreenLocation(infoWindowMarker.getPosition());
            infoWindowView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            infoWindowView.setX(foot.x - infoWindowView.getMeasuredWidth() / 2f);
            infoWindowView.setY(foot.y - 48 * density() - infoWindowView.getMeasuredHeight());
        }
    }

    private class MarkerHost implements Marker.Host {
        @Override
        public void showInfoWindow(Marker marker) {
            if (!markers.contains(marker)) {
                return;
            }
            closeInfoWindow();
            View window = null;
            if (infoWindowAdapter != null) {
                window = infoWindowAdapter.getInfoWindow(marker);
                if (window == null) {
                    window = infoWindowAdapter.getInfoContents(marker);
                }
            }
            if (window == null && marker.getTitle() != null) {
                TextView text = new TextView(view.getContext());
                text.setText(marker.getSnippet() != null ? marker.getTitle() + "\n" + marker.getSnippet() : marker.getTitle());
                text.setBackgroundColor(Color.WHITE);
                text.setTextColor(Color.BLACK);
                int pad = Math.round(8 * density());
                text.setPadding(pad, pad, pad, pad);
                window = text;
            }
            if (window == null) {
                return;
            }
            if (window.getParent() instanceof ViewGroup) {
                ((ViewGroup) window.getParent()).removeView(window);
            }
            window.setOnClickListener(v -> {
                if (onInfoWindowClickListener != null) {
                    onInfoWindowClickListener.onInfoWindowClick(marker);
                }
            });
            infoWindowMarker = marker;
            infoWindowView = window;
            view.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            placeInfoWindow();
        }

        @Override
        public void hideInfoWindow(Marker marker) {
            if (infoWindowMarker == marker) {
                closeInfoWindow();
            }
        }

        @Override
        public boolean isInfoWindowShown(Marker marker) {
            return infoWindowMarker == marker;
        }

        @Override
        public void remove(Marker marker) {
            hideInfoWindow(marker);
            markers.remove(marker);
        }
    }
}
