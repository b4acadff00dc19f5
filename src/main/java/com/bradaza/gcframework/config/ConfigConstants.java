/*
 * String constants for logging, channel class lookup and the device id file; CHANNEL_CLASS_FORMAT
 * turns a channel name such as mi into com.bradaza.mi.GCChannelAccess, which is how
 * GCGlobalConfig.initChannels uses it.
 */
package com.bradaza.gcframework.config;

public class ConfigConstants {
    public static final String LOG_TAG = "GCFramework";
    // 渠道接入类, %s 为 channelList 中的渠道名
    public static final String CHANNEL_CLASS_FORMAT = "com.bradaza.%s.GCChannelAccess";
    // 渠道配置文件(classpath)
    public static final String CHANNEL_CONFIG_PATH = "/gc_channel_config.properties";
    // 设备id文件
    public static final String EXTERNAL_BASE_DIR = "/sdcard";
    public static final String DATA_DIR_NAME = "/gcsdk";
    public static final String DATA_FILE_NAME = "gc_device_id";
}
