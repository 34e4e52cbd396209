/*
 * Gson model for an integer "Response" code and "Error" text; a missing Response key leaves 0 and
 * a missing Error key leaves null.
 */
package com.lorsalix.apparcaya.data.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseValue implements Serializable {

    @SerializedName ("Response")
    private int Response;
    @SerializedName ("Error")
    private String Error;

    public int getResponse() {
        return Response;
    }

    public void setResponse(int response) {
        Response = response;
    }

    public String getError() {
        return Error;
    }

    public void setError(String error) {
        Error = error;
    }
}
