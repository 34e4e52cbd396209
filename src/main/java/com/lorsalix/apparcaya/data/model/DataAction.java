package com.lorsalix.apparcaya.data.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The "data" object of an action: content to post (contentType, payload, params) and the wait
 * settings. Gson binds the field names.
 */
public class DataAction implements Serializable {

    private String contentType;
    private String payload;
    private HashMap<String, String> params;
    private WaitDataAction wait;

    public String getContentType() {
        return contentType;
    }

    public String getPayload() {
        return payload;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public WaitDataAction getWait() {
        return wait;
    }
}
