package com.lorsalix.apparcaya.data.response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the IP country look-ups: only the two-letter country code is read.
 */
public class ResponseCountry {

    @SerializedName("country")
    private String country;

    public String getCountry() {
        return country;
    }
}
