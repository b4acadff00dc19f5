/*
 * Logout or exit result with success and cancel outcomes, and no failure method.
 */
package com.bradaza.gcframework.callback;

/**
 * 渠道注销及退出回调
 */
public interface GCChannelLogoutCalback {
    void onSuccess(String data);

    void onCancel(String data);
}
