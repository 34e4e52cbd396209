/*
 * Gson writes these two fields under the username and password keys of the login body.
 */
package com.lorsalix.apparcaya.data.request;

import com.google.gson.annotations.SerializedName;

/**
 * JSON body of POST login_check.
 */
public class RequestLoginUser {

    @SerializedName("username")
    private String username;
    @SerializedName("password")
    private String password;
}
