// Stand-in for Google Maps' BitmapDescriptor: the real Maps library needs Google Play services and
// can't render here. Holds the marker image (a bitmap or a drawable id) that BitmapDescriptorFactory made.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final Bitmap bitmap;
    final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }
}
