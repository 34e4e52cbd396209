/*
 * Holds the string Gson parses from the answer's token key.
 */
package com.lorsalix.apparcaya.data.response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of POST login_check.
 */
public class ResponseLoginUser {

    @SerializedName("token")
    private String token;
}
