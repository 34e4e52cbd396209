package com.lorsalix.apparcaya.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL-encodes a JSON text so it can travel as one query parameter.
 */
public class JsonUrlEncoder {

    public static String encode(String json) throws UnsupportedEncodingException {
        return URLEncoder.encode(json, "UTF-8");
    }
}
