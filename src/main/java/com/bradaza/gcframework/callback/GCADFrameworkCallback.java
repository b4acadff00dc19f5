/*
 * Ad events reported to the game: the channel ad events without the load and video-start
 * notifications.
 */
package com.bradaza.gcframework.callback;

/**
 * 广告回调给游戏的接口
 */
public interface GCADFrameworkCallback {
    void onAdShown();

    void onAdClicked();

    void onAdCompleted();

    void onRewarded();

    void onAdVideoNoCompleteClosed();

    void onAdError(int errorCode, String errorMsg);
}
