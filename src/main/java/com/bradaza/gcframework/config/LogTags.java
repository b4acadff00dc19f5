/*
 * Log tag and ad-reporting strings; DEFAULT_ADVERTISER is a fixed name written here, not read from
 * configuration.
 */
package com.bradaza.gcframework.config;

public class LogTags {
    public static final String HTTP = "GC_HTTP";
    // 广告
    public static final String DEFAULT_ADVERTISER = "xiaomi";
    public static final String ADVERTISER_SCHEDULE = "advertiser";
    public static final String AD_EVENT_TYPE = "adEvent";
    public static final String AD_TYPE_VIDEO = "rewardAD";
}
