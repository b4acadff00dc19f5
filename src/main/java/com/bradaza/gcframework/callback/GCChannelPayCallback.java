/*
 * Channel payment result; success also returns the order id.
 */
package com.bradaza.gcframework.callback;

/**
 * 渠道支付回调
 */
public interface GCChannelPayCallback {
    void onSuccess(String orderId, String data);

    void onFailed(String data);

    void onCancel(String data);
}
