/*
 * Process-wide singleton holding the current Activity, the channel settings, a session id, the
 * channel access objects, the server SDK config and an init flag. Channel settings are read lazily
 * from a properties file on the classpath and cached as a JsonObject of strings; getGameId,
 * getChannelId and initChannels all read from that cache. initChannels creates one access class
 * for each name in the channelList entry. Only getInstance and getChannelConfig are synchronized;
 * the other getters and setters take no lock.
 */
package com.bradaza.gcframework.global;

import android.app.Activity;

import com.bradaza.gcframework.GCChannelBaseAccess;
import com.bradaza.gcframework.bean.GCSdkConfigBean;
import com.bradaza.gcframework.config.ConfigConstants;
import com.bradaza.gcframework.utils.GCLogUtil;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 全局配置: 上下文, 渠道配置, 渠道列表, SDK配置及初始化状态
 */
public class GCGlobalConfig {
    private static GCGlobalConfig instance;
    private Activity activityContext;
    private JsonObject channelConfig;
    /**
     * Starts as an empty string rather than null, so readers get "" until a session id is set.
     */
    private String gcSessionId = "";
    private Map<String, GCChannelBaseAccess> gcChannelBaseAccessList = new HashMap<>();
    private GCSdkConfigBean gcSdkConfigBean;
    private boolean isInitStatus = false;

    public static synchronized GCGlobalConfig getInstance() {
        if (instance == null) {
            instance = new GCGlobalConfig();
        }
        return instance;
    }

    public Activity getActivityContext() {
        return activityContext;
    }

    public void setActivityContext(Activity activityContext) {
        this.activityContext = activityContext;
    }

    /**
     * 读取 classpath 中的渠道配置文件, 每个键值作为字符串
     */
    public synchronized JsonObject getChannelConfig() {
        if (channelConfig == null) {
            JsonObject config = new JsonObject();
            Properties properties = new Properties();
            // If the file is missing, the stream is null and load throws; the catch logs the error
            // and the empty config is still cached, so the file is not read again.
            try (InputStream in = getClass().getResourceAsStream(ConfigConstants.CHANNEL_CONFIG_PATH)) {
                properties.load(in);
                for (String name : properties.stringPropertyNames()) {
                    config.addProperty(name, properties.getProperty(name));
                }
            } catch (Exception e) {
                GCLogUtil.error(ConfigConstants.LOG_TAG, e);
            }
            channelConfig = config;
        }
        return channelConfig;
    }

    public String getGameId() {
        // A missing key gives "" instead of null; calling getChannelConfig twice costs little
        // because the config is cached after the first load.
        return getChannelConfig().has("gameId") ? getChannelConfig().get("gameId").getAsString() : "";
    }

    public String getChannelId() {
        return getChannelConfig().has("channelId") ? getChannelConfig().get("channelId").getAsString() : "";
    }

    public String getGcSessionId() {
        return gcSessionId;
    }

    public void setGcSessionId(String gcSessionId) {
        this.gcSessionId = gcSessionId;
    }

    public Map<String, GCChannelBaseAccess> getGCChannelBaseAccessList() {
        return gcChannelBaseAccessList;
    }

    /**
     * 按 channelList 创建渠道接入类
     */
    public void initChannels() throws Exception {
        Map<String, GCChannelBaseAccess> channels = new HashMap<>();
        // If channelList is missing, get returns null and this throws a NullPointerException. For
        // example, "mi, vivo" splits and trims into mi and vivo, which load
        // com.bradaza.mi.GCChannelAccess and com.bradaza.vivo.GCChannelAccess.
        for (String name : getChannelConfig().get("channelList").getAsString().split(",")) {
            Class<?> clazz = Class.forName(String.format(ConfigConstants.CHANNEL_CLASS_FORMAT, name.trim()));
            // newInstance needs an accessible no-arg constructor, and a class that is not a
            // GCChannelBaseAccess fails the cast with ClassCastException.
            channels.put(name.trim(), (GCChannelBaseAccess) clazz.newInstance());
        }
        // The new map replaces the old one only after every class has loaded, so a failure
        // part-way leaves the previous map in place.
        gcChannelBaseAccessList = channels;
    }

    public GCSdkConfigBean getGCSdkConfigBean() {
        return gcSdkConfigBean;
    }

    public void setGCSdkConfigBean(GCSdkConfigBean gcSdkConfigBean) {
        this.gcSdkConfigBean = gcSdkConfigBean;
    }

    public boolean getIsInitStatus() {
        return isInitStatus;
    }

    public void setIsInitStatus(boolean isInitStatus) {
        this.isInitStatus = isInitStatus;
    }
}
