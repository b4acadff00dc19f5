/*
 * Mutable set of crash-report fields that callers fill through setters before Gson turns the
 * object into JSON. Gson uses field names as JSON keys, so names such as optime_client and
 * gcSdk_Lite_Version are part of the payload and renaming one changes what is sent. There are no
 * getters, so the values are only read back through serialization. The nested deviceBean becomes a
 * nested JSON object inside the report.
 */
package com.bradaza.gcframework.bean.params;

/**
 * 崩溃上报参数, 由 Gson 按字段名序列化
 */
public class GCParamCrashBean {

    // 崩溃日志
    private String crashLog;
    // 平台类型
    private int platType;
    // 客户端时间(毫秒)
    private long optime_client;
    // 客户端时间文本
    private String crashDate;
    /**
     * Both IDs are plain text, the same type that GCGlobalConfig.getGameId and getChannelId
     * return.
     */
    private String gameId;
    private String channelId;
    // 设备型号
    private String brandType;
    /**
     * A String field that is never set stays null, and by default Gson leaves it out of the JSON.
     */
    private String gameVersion;
    private String manufacturer;
    private String deviceId;
    private String osVersion;
    private String resolution;
    // 网络类型
    private String netenvir;
    // 运营商
    private String telecomoper;
    /**
     * code is a primitive int, so when it is never set it is still sent, as 0, instead of being
     * omitted.
     */
    private String crashLabel;
    private int code;
    // 框架版本
    private String gcSdk_Lite_Version;
    // 游戏在线时长(毫秒)
    private long gcGameOnlineTime;
    /**
     * GCGlobalConfig keeps a session id that starts as an empty string, so a report built before a
     * session exists can carry "" here instead of null.
     */
    private String gcSessionId;
    // 设备端信息
    private GCParamDeviceBean deviceBean;

    public void setCrashLog(String crashLog) {
        this.crashLog = crashLog;
    }

    public void setPlatType(int platType) {
        this.platType = platType;
    }

    public void setOptime_client(long optime_client) {
        this.optime_client = optime_client;
    }

    public void setCrashDate(String crashDate) {
        this.crashDate = crashDate;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setBrandType(String brandType) {
        this.brandType = brandType;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setNetenvir(String netenvir) {
        this.netenvir = netenvir;
    }

    public void setTelecomoper(String telecomoper) {
        this.telecomoper = telecomoper;
    }

    public void setCrashLabel(String crashLabel) {
        this.crashLabel = crashLabel;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setGcSdk_Lite_Version(String gcSdk_Lite_Version) {
        this.gcSdk_Lite_Version = gcSdk_Lite_Version;
    }

    public void setGcGameOnlineTime(long gcGameOnlineTime) {
        this.gcGameOnlineTime = gcGameOnlineTime;
    }

    public void setGcSessionId(String gcSessionId) {
        this.gcSessionId = gcSessionId;
    }

    /**
     * Only the reference is stored, so any changes made to the device bean before serialization
     * appear in the report.
     */
    public void setDeviceBean(GCParamDeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }
}
