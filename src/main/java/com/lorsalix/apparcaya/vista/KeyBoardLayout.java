package com.lorsalix.apparcaya.vista;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Container of the text field in activity_anadir_opinion (id keyboard_ly). No code reads it beyond
 * the view binding, so it is a plain LinearLayout.
 */
public class KeyBoardLayout extends LinearLayout {

    public KeyBoardLayout(Context context) {
        super(context);
    }

    public KeyBoardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
