/*
 * Channel login result; only success returns a uid and token alongside the data.
 */
package com.bradaza.gcframework.callback;

/**
 * 渠道登录回调
 */
public interface GCChannelLoginCallback {
    void onSuccess(String uid, String token, String data);

    void onFailed(String data);

    void onCancel(String data);
}
