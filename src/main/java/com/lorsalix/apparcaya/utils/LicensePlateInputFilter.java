/*
 * Android calls filter on each edit with the inserted range. Characters that are not letters or
 * digits are dropped and the rest upper-cased, and that result replaces the insertion.
 */
package com.lorsalix.apparcaya.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.Locale;

/**
 * Input filter for licence plates: keeps letters and digits only, in upper case.
 */
public class LicensePlateInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder sb = new StringBuilder(end - start);
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (Character.isLetterOrDigit(c)) {
                sb.append(c);
            }
        }
        String filtered = sb.toString().toUpperCase(Locale.ROOT);
        // Returning null keeps the source as typed, with its spans. For example, "AB1" passes
        // unchanged while "ab-1" becomes "AB1". Non-ASCII letters such as "ñ" pass and become "Ñ".
        if (filtered.contentEquals(source.subSequence(start, end))) {
            return null;
        }
        return filtered;
    }
}
