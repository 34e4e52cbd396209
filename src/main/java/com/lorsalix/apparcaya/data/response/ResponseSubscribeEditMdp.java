package com.lorsalix.apparcaya.data.response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of Service_Subscribe_EditMdp: Response/Error and the renewed title.
 */
public class ResponseSubscribeEditMdp extends ResponseValue {

    @SerializedName("Title")
    private ResponseTitleSubscribeEditMdp title;
}
