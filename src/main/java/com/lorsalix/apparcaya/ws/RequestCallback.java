/*
 * Callback pair for an asynchronous request: success with data, or failure message.
 */
package com.lorsalix.apparcaya.ws;

public interface RequestCallback<T> {
    void onSuccess(T data);
    void onError(String errorMessage);
}
