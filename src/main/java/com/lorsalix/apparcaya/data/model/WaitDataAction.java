/*
 * Gson-mapped object with a wait value and its message.
 */
package com.lorsalix.apparcaya.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WaitDataAction implements Serializable {

    /**
     * Maps the JSON key "for", which is a Java keyword and cannot be a field name.
     */
    @SerializedName("for")
    private int waitFor;

    @SerializedName("message")
    private String waitMessage;

    public int getWaitFor() {
        return waitFor;
    }

    public void setWaitFor(int waitFor) {
        this.waitFor = waitFor;
    }

    public String getWaitMessage() {
        return waitMessage;
    }

    public void setWaitMessage(String waitMessage) {
        this.waitMessage = waitMessage;
    }
}
