package com.lorsalix.apparcaya.data.response;

/**
 * Plain {"Response","Error"} answer (logout, account delete). Same shape as ResponseValue.
 */
public class ResponseSimple extends ResponseValue {
}
