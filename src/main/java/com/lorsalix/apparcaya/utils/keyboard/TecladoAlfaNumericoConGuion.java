package com.lorsalix.apparcaya.utils.keyboard;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * KeyListener that accepts only letters, digits and the hyphen (vehicle plates and names).
 */
public class TecladoAlfaNumericoConGuion extends NumberKeyListener {

    private static final char[] ACEPTADOS =
            "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-".toCharArray();

    @Override
    protected char[] getAcceptedChars() {
        return ACEPTADOS;
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_TEXT;
    }
}
