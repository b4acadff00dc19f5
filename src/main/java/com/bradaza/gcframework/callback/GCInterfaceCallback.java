package com.bradaza.gcframework.callback;

/**
 * 框架回调给游戏的接口
 */
public interface GCInterfaceCallback {
    void onSuccess(String data);

    void onFailed(String data);

    void onCancel(String data);
}
