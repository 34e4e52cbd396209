/*
 * Clusterkraf calls choose for each marker it is about to place. A point of one gets a pin chosen
 * by the POI's category plus the POI's name as title. A larger cluster gets a bitmap drawn at run
 * time with its count, and a plural title.
 */
package com.lorsalix.apparcaya.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lorsalix.apparcaya.R;
import com.lorsalix.apparcaya.data.model.Poi;
import com.twotoasters.clusterkraf.ClusterPoint;
import com.twotoasters.clusterkraf.MarkerOptionsChooser;

/**
 * Aspecto de los marcadores del mapa: un Poi suelto lleva la chincheta de su tipo y su nombre; un
 * grupo lleva la chincheta múltiple con el número de puntos y el texto "count_points".
 */
public class ToastedMarkerOptionsChooser implements MarkerOptionsChooser {

    private final Context context;

    public ToastedMarkerOptionsChooser(Context context) {
        this.context = context;
    }

    @Override
    public void choose(MarkerOptions markerOptions, ClusterPoint clusterPoint) {
        Resources res = context.getResources();
        int size = clusterPoint.size();
        if (size == 1) {
            // Requires the input point's tag to be a Poi, or the cast throws ClassCastException.
            Poi poi = (Poi) clusterPoint.getPointAtOffset(0).getTag();
            int icon = R.drawable.chincheta;
            // Parking is tested before Sare, so a POI in both category lists gets the parking pin.
            // A POI in neither keeps the plain pin.
            if (Funciones.isParking(poi)) {
                icon = R.drawable.chincheta_p_copy;
            } else if (Funciones.isSare(poi)) {
                icon = R.drawable.chincheta_manomoneda_copy;
            }
            markerOptions.icon(BitmapDescriptorFactory.fromResource(icon));
            markerOptions.title(poi.getNombre());
        } else {
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(getClusterBitmap(res, size)));
            // getQuantityString chooses the plural form from size and also formats size into the
            // text.
            markerOptions.title(res.getQuantityString(R.plurals.count_points, size, size));
        }
    }

    private Bitmap getClusterBitmap(Resources res, int size) {
        Drawable pin = res.getDrawable(R.drawable.multi_chincheta_manomoneda);
        // Clamped to at least 1 pixel because createBitmap rejects a zero or negative size, which
        // a drawable with no intrinsic size (-1) would give.
        int width = Math.max(pin.getIntrinsicWidth(), 1);
        int height = Math.max(pin.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        pin.setBounds(0, 0, width, height);
        pin.draw(canvas);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        // The text shrinks as digits grow: below 10 small, below 100 medium, otherwise large. For
        // example, 57 uses the medium size.
        int textSize = size < 10 ? R.dimen.cluster_text_size_small
                : size < 100 ? R.dimen.cluster_text_size_medium : R.dimen.cluster_text_size_large;
        paint.setTextSize(res.getDimension(textSize));
        // The y argument is the text baseline, so the number sits slightly above the drawable's
        // centre rather than centred on it.
        canvas.drawText(String.valueOf(size), width / 2f, height / 2f, paint);
        return bitmap;
    }
}
