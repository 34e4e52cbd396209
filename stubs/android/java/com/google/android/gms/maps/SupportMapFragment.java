// Stand-in for Google Maps' SupportMapFragment: the real one needs Google Play services and renders
// tiles, which this host can't do. An androidx Fragment whose view is a plain FrameLayout holding the
// stand-in GoogleMap; taps, long presses and drags on that view reach the map (see GoogleMap).
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private GoogleMap map;
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapLayout layout = new MapLayout(inflater.getContext());
        // The map fills its container, whatever kind of layout that is.
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // One map for the fragment's life: a new view after recreation is handed to the same map.
        if (map == null) {
            map = new GoogleMap(layout);
        } else {
            map.view = layout;
        }
        layout.map = map;
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (OnMapReadyCallback callback : waiting) {
            getMapAsync(callback);
        }
        waiting.clear();
    }

    /** The callback gets the map in a later main-thread message, once the fragment's view exists. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (map == null || getView() == null) {
            waiting.add(callback);
        } else {
            GoogleMap ready = map;
            new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(ready));
        }
    }

    static class MapLayout extends FrameLayout {
        GoogleMap map;
        private final GestureDetector detector;

        MapLayout(Context context) {
            super(context);
            detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    map.tap(e.getX(), e.getY());
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    map.longPress(e.getX(), e.getY());
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    map.scroll(distanceX, distanceY);
                    return true;
                }
            });
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return detector.onTouchEvent(event);
        }
    }
}
