package com.lorsalix.apparcaya.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Replaces one of the static default typefaces (Typeface.MONOSPACE, SANS_SERIF, ...) with a font
 * from the assets, so views using that default show the app font. A missing asset or a field that
 * can't be set leaves the default as it was.
 */
public class FontsOverride {

    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        try {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontAssetName);
            Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            field.setAccessible(true);
            field.set(null, typeface);
        } catch (Exception e) {
            Log.w("FontsOverride", staticTypefaceFieldName + " " + fontAssetName + ": " + e);
        }
    }
}
