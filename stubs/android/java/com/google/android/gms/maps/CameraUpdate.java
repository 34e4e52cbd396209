// Stand-in for Google Maps' CameraUpdate: the real Maps library needs Google Play services and can't
// render here. A camera move that the stand-in map resolves against its own state (size, zoom).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    interface Resolver {
        CameraPosition resolve(GoogleMap map);
    }

    final Resolver resolver;

    CameraUpdate(Resolver resolver) {
        this.resolver = resolver;
    }
}
