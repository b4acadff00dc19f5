/*
 * Three-outcome channel result, where each outcome carries one data string.
 */
package com.bradaza.gcframework.callback;

/**
 * 渠道通用回调
 */
public interface GCChannelCallback {
    void onSuccess(String data);

    void onFailed(String data);

    void onCancel(String data);
}
