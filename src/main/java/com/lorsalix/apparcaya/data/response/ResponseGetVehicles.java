/*
 * Gson model for the vehicle list response: an error code and text, the vehicles under "value" and
 * an "acceptDep" flag.
 */
package com.lorsalix.apparcaya.data.response;

import com.google.gson.annotations.SerializedName;
import com.lorsalix.apparcaya.data.model.Vehicle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResponseGetVehicles implements Serializable {

    @SerializedName("errorString")
    private String errorString;
    @SerializedName("errorCode")
    private int errorCode;
    /**
     * Null when the JSON has no "value" key, since Gson leaves absent fields at their defaults.
     */
    @SerializedName("value")
    private List<Vehicle> value;
    /**
     * An absent "acceptDep" key leaves false.
     */
    @SerializedName("acceptDep")
    private boolean acceptDep;

    public String getErrorString() {
        return errorString;
    }

    public void setErrorString(String errorString) {
        this.errorString = errorString;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public List<Vehicle> getValue() {
        return value;
    }

    /**
     * Accepts only an ArrayList, although the getter returns List.
     */
    public void setValue(ArrayList<Vehicle> value) {
        this.value = value;
    }

    public boolean isAcceptDep() {
        return acceptDep;
    }

    public void setAcceptDep(boolean acceptDep) {
        this.acceptDep = acceptDep;
    }
}
