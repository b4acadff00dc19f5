package com.bradaza.xiaomi.adutil;

/**
 * 广告位ID, 由 GCChannelAccess.showAd 设置, 广告页读取
 */
public class GCContent {
    public static String gcAdSplashID = "";
    public static String gcAdRewardID = "";
}
