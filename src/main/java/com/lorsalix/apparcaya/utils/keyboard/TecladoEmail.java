package com.lorsalix.apparcaya.utils.keyboard;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * KeyListener for e-mail fields: only letters, digits and the symbols of an address are accepted,
 * with the e-mail keyboard.
 */
public class TecladoEmail extends NumberKeyListener {

    private static final char[] ACEPTADOS =
            "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789@._-+".toCharArray();

    @Override
    protected char[] getAcceptedChars() {
        return ACEPTADOS;
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
    }
}
