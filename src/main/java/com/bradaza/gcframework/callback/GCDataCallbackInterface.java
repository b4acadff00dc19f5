/*
 * Two-outcome result: response text on success, a message on failure.
 */
package com.bradaza.gcframework.callback;

/**
 * 接口数据回调
 */
public interface GCDataCallbackInterface {
    void onSuccess(String response);

    void onFailed(String msg);
}
