/*
 * Lazily created singleton holding an IP address and a city name as strings, both starting empty
 * rather than null; only getInstance is synchronized, so the getters and setters take no lock.
 */
package com.bradaza.gcframework.global;

/**
 * 设备网络信息, 初始化时由服务器返回
 */
public class GCGlobalDeviceInfo {
    private static GCGlobalDeviceInfo instance;
    private String gcIPAddress = "";
    private String cityName = "";

    public static synchronized GCGlobalDeviceInfo getInstance() {
        if (instance == null) {
            instance = new GCGlobalDeviceInfo();
        }
        return instance;
    }

    public String getGCIPAddress() {
        return gcIPAddress;
    }

    public void setGCIPAddress(String gcIPAddress) {
        this.gcIPAddress = gcIPAddress;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
