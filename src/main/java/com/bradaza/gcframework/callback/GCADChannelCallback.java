/*
 * Listener that a channel ad implementation calls for load, show, click, video playback, reward,
 * close and error events; only onVideoAdLoadBegin has a default no-op body.
 */
package com.bradaza.gcframework.callback;

/**
 * 渠道广告回调
 */
public interface GCADChannelCallback {
    void onAdLoadSuccess();

    void onAdLoadFail(int errorCode, String errorMsg);

    void onAdShown();

    void onAdClicked();

    void onAdVideoBeginPlay();

    void onAdCompleted();

    void onRewarded();

    void onAdVideoNoCompleteClosed();

    void onAdError(int errorCode, String errorMsg);

    // 开始加载视频广告
    default void onVideoAdLoadBegin() {
    }
}
