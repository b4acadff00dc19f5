/*
 * Has the same success and failure shape as GCDataCallbackInterface, but is used for network
 * request results.
 */
package com.bradaza.gcframework.callback;

/**
 * 网络请求结果回调
 */
public interface GCHttpResultCallback {
    void onSuccess(String response);

    void onFailed(String msg);
}
