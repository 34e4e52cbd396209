package com.lorsalix.apparcaya.data.model;

import java.io.Serializable;

/**
 * One value of a quotation's extra info (promo_code, tariffAmount, bonmlt, ...). The same value is
 * kept as text and as a number; the number is 0 when the value is not numeric.
 */
public class ExtraInfo implements Serializable {

    private String stringValue;
    private double doubleValue;

    public ExtraInfo(String stringValue, double doubleValue) {
        this.stringValue = stringValue;
        this.doubleValue = doubleValue;
    }

    public String getStringValue() {
        return stringValue;
    }

    public double getDoubleValue() {
        return doubleValue;
    }
}
