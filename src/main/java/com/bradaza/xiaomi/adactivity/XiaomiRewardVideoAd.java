/*
 * Loads and shows Xiaomi mediation reward video ads through one lazily created instance, keeping
 * at most one preloaded ad per slot id. showAd uses a cached ad for the id when there is one;
 * otherwise it loads one and shows it on arrival. After an ad closes, the next ad for the same id
 * is preloaded without being shown. The ad to display reaches showVideoAd through the shared field
 * mmXMRewardVideoAd, so that field must be assigned just before each call. Screen size and
 * orientation are measured on the first load and reused afterwards.
 */
package com.bradaza.xiaomi.adactivity;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.bradaza.gcframework.callback.GCADChannelCallback;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.HashMap;

public class XiaomiRewardVideoAd {
    private final static String TAG = "RewardVideoActivity";
    private MMAdRewardVideo mmAdRewardVideo;
    private MMRewardVideoAd mmXMRewardVideoAd;
    /**
     * Null until the first load, then fixed for the life of the instance. Width at least height,
     * or a failed measurement, counts as landscape. For example, 1080 by 2340 is portrait and
     * selects vertical video.
     */
    private Boolean isLandScreen;
    private int height = 1920;
    private int width = 1080;
    /**
     * volatile so double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile XiaomiRewardVideoAd instance;
    /**
     * An entry is replaced on each load callback and removed when its ad is shown.
     */
    private HashMap<String, MMRewardVideoAd> ADHashMap = new HashMap<>();

    private XiaomiRewardVideoAd() {
    }

    public static XiaomiRewardVideoAd getInstance() {
        // The second null check inside the lock stops two threads from each creating an instance.
        if (null == instance) {
            synchronized (XiaomiRewardVideoAd.class) {
                if (null == instance) {
                    instance = new XiaomiRewardVideoAd();
                }
            }

        }
        return instance;
    }

    public void showAd(Activity activity, String rewardId, GCADChannelCallback callback) {
        Log.d(TAG, "showAd: =========>" + rewardId);
        // The shared field holds the ad that showVideoAd will display. A shown ad is used up, so
        // it leaves the cache.
        this.mmXMRewardVideoAd = ADHashMap.remove(rewardId);
        // A missing entry, or one stored as null, falls through to a load that shows the ad once
        // it succeeds.
        if (this.mmXMRewardVideoAd != null) {
            showVideoAd(callback, rewardId, activity);
        } else {
            loadVideoAd(activity, rewardId, true, callback);
        }

    }


    /**
     * 加载视频
     *
     * @param showAD 加载成功后是否立即展示
     */
    public void loadVideoAd(final Activity context, final String rewardId, final Boolean showAD, GCADChannelCallback gcadChannelCallback) {
        // Measured only once, so the orientation seen by the first load is used for every later
        // load.
        if (null == isLandScreen) {
            try {
                WindowManager windowManager = context.getWindowManager();
                DisplayMetrics outMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(outMetrics);
                width = outMetrics.widthPixels;
                height = outMetrics.heightPixels;
                if (width < height) {
                    isLandScreen = false;
                } else {
                    isLandScreen = true;
                }
            } catch (Exception e) {
                isLandScreen = true;
            }
        }
        // Each load builds a new loader from the application context and replaces the previous one
        // in the field.
        mmAdRewardVideo = new MMAdRewardVideo(context.getApplication(), rewardId);
        mmAdRewardVideo.onCreate();
        MMAdConfig mmAdConfig = new MMAdConfig();
        mmAdConfig.supportDeeplink = true;
        // 单位px,使用屏幕尺寸
        mmAdConfig.imageWidth = width;
        mmAdConfig.imageHeight = height;
        mmAdConfig.viewWidth = width;
        mmAdConfig.viewHeight = height;
        // 根据屏幕方向选择视频方向
        mmAdConfig.videoOrientation = isLandScreen ? MMAdConfig.Orientation.ORIENTATION_HORIZONTAL
                : MMAdConfig.Orientation.ORIENTATION_VERTICAL;

        // 激励视频Activity实例
        mmAdConfig.setRewardVideoActivity(context);
        if (null != gcadChannelCallback) {
            // Also fires for the background preload started after an ad closes, so the callback
            // sees load-begin events it did not ask for.
            gcadChannelCallback.onVideoAdLoadBegin();
        }
        mmAdRewardVideo.load(mmAdConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
                Log.d(TAG, "onRewardVideoAdLoaded:2222 " + rewardId + "======" + ad);
                // The result is cached before the null check, so a null ad replaces the entry with
                // null. An ad that is shown immediately also stays in the map.
                ADHashMap.put(rewardId, ad);
                Log.d(TAG, ADHashMap.toString());
                // With no callback, a loaded ad is only cached. With a callback, success is
                // reported and the ad is shown when showAD is true. A null ad reports onAdError(0,
                // ...).
                if (ad != null) {
                    if (null != gcadChannelCallback) {
                        gcadChannelCallback.onAdLoadSuccess();
                        Log.d(TAG, "onRewardVideoAdLoaded: " + ad);
                        if (showAD) {
                            mmXMRewardVideoAd = ad;
                            showVideoAd(gcadChannelCallback, rewardId, context);
                            return;
                        } else {
                            return;
                        }
                    }
                }
                if (null != gcadChannelCallback) {
                    gcadChannelCallback.onAdError(0, "广告内容为null");
                }
            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError error) {
                if (null != gcadChannelCallback) {
                    // Load failures go to onAdLoadFail, which is separate from the onAdError used
                    // for display errors.
                    gcadChannelCallback.onAdLoadFail(error.errorCode, error.errorMessage);
                }
                Log.d(TAG, error.errorCode + "---" + error.errorMessage + "---" + error.externalErrorCode);
            }
        });
    }

    /**
     * 展示视频广告
     */
    private void showVideoAd(GCADChannelCallback gcadChannelCallback, String rewardId, Activity context) {
        // Forwards display events to the callback. A skipped video maps to
        // onAdVideoNoCompleteClosed, and video completion is only logged, so the reward is
        // reported through onAdReward alone.
        mmXMRewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
            @Override
            public void onAdShown(MMRewardVideoAd ad) {
                if (null != gcadChannelCallback) {
                    gcadChannelCallback.onAdShown();
                }
                Log.d(TAG, "onAdShown" + ad);
            }

            @Override
            public void onAdClicked(MMRewardVideoAd ad) {
                if (null != gcadChannelCallback) {
                    gcadChannelCallback.onAdClicked();
                }
                Log.d(TAG, "onAdClicked");
            }

            @Override
            public void onAdError(MMRewardVideoAd ad, MMAdError error) {
                if (null != gcadChannelCallback) {
                    gcadChannelCallback.onAdError(error.errorCode, error.errorMessage);
                }
                Log.d(TAG, error.errorCode + "---" + error.errorMessage + "---" + error.externalErrorCode);
            }

            @Override
            public void onAdClosed(MMRewardVideoAd ad) {
                // Completion is reported and the next ad for this id is preloaded. Both happen
                // only when a callback was given, so without one nothing is preloaded.
                if (null != gcadChannelCallback) {
                    gcadChannelCallback.onAdCompleted();
                    //视频关闭后重新加载下一个视频广告
                    loadVideoAd(context, rewardId, false, gcadChannelCallback);
                }
                Log.d(TAG, "onAdClosed");
            }

            @Override
            public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {
                if (null != gcadChannelCallback) {
                    gcadChannelCallback.onRewarded();
                }
                Log.d(TAG, "onAdReward");
            }

            @Override
            public void onAdVideoSkipped(MMRewardVideoAd ad) {
                if (null != gcadChannelCallback) {
                    gcadChannelCallback.onAdVideoNoCompleteClosed();
                }
                Log.d(TAG, "onAdVideoSkipped");
            }

            @Override
            public void onAdVideoComplete(MMRewardVideoAd ad) {
                Log.d(TAG, "onAdVideoComplete");
            }
        });

        // Uses the activity passed to showAd, which may differ from the one used when the ad was
        // loaded.
        mmXMRewardVideoAd.showAd(context);
    }

}
