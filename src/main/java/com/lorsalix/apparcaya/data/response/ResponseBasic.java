package com.lorsalix.apparcaya.data.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer of the Retrofit account calls: errorCode/errorString like ResponseGetVehicles, and the
 * server's Response/Error in value.
 */
public class ResponseBasic implements Serializable {

    @SerializedName("errorString")
    private String errorString;
    @SerializedName("errorCode")
    private int errorCode;
    @SerializedName("value")
    private ResponseValue value;

    public String getErrorString() {
        return errorString;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public ResponseValue getValue() {
        return value;
    }
}
