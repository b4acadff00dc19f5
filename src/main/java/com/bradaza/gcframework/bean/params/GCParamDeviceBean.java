/*
 * Snapshot of network, Wi-Fi, system and telephony details, filled through setters and serialized
 * by Gson into the crash report's deviceBean object. The field names look like getter calls, such
 * as getIPAddress, because Gson writes them verbatim as JSON keys, so renaming a field changes the
 * payload the server receives. Booleans default to false and Strings to null, and by default Gson
 * drops null Strings, so a missing key means that value was never set.
 */
package com.bradaza.gcframework.bean.params;

/**
 * 设备端信息参数, 由 Gson 按字段名序列化
 */
public class GCParamDeviceBean {

    // 网络
    private boolean isConnected;
    /**
     * Primitive booleans are always written, so an unset flag reaches the server as false and
     * cannot be told apart from a real false.
     */
    private boolean getMobileDataEnabled;
    private boolean isMobileData;
    private boolean is4G;
    private String getNetworkOperatorName;
    private String getNetworkType;
    private String getIPAddress;
    /**
     * Local and public addresses are separate keys, so the caller decides which source feeds each
     * one.
     */
    private String getPublicIPAddress;
    private String getCityName;
    // wifi
    private boolean getWifiEnabled;
    private boolean isWifiConnected;
    private boolean isWifiAvailable;
    /**
     * The Wi-Fi address, gateway, mask and server fields are text, so they are sent exactly as the
     * caller formatted them.
     */
    private String getIpAddressByWifi;
    private String getGatewayByWifi;
    private String getNetMaskByWifi;
    private String getServerAddressByWifi;
    // 系统
    private String getSDKVersionName;
    /**
     * Stored as a String despite naming a version code, so the number arrives as a JSON string.
     */
    private String getSDKVersionCode;
    private String getAndroidID;
    private String getManufacturer;
    private String getModel;
    private String getABIs;
    // 电话
    private boolean isPhone;
    private String getIMEI;
    private String getPhoneType;
    /**
     * Despite its boolean-style name this is a String, so it carries whatever text the caller sets
     * rather than true or false.
     */
    private String isSimCardReady;
    private String getSimOperatorName;
    private String getSimOperatorByMnc;
    /**
     * Kept apart from getAndroidID and getIMEI, so each identifier goes out under its own key.
     */
    private String gcDeviceId;

    /**
     * Each setter starting with Is or Get writes the field with the matching name; for example,
     * setIsConnected sets isConnected and setGetIMEI sets getIMEI.
     */
    public void setIsConnected(boolean isConnected) {
        this.isConnected = isConnected;
    }

    public void setGetMobileDataEnabled(boolean getMobileDataEnabled) {
        this.getMobileDataEnabled = getMobileDataEnabled;
    }

    public void setIsMobileData(boolean isMobileData) {
        this.isMobileData = isMobileData;
    }

    public void setIs4G(boolean is4G) {
        this.is4G = is4G;
    }

    public void setGetNetworkOperatorName(String getNetworkOperatorName) {
        this.getNetworkOperatorName = getNetworkOperatorName;
    }

    public void setGetNetworkType(String getNetworkType) {
        this.getNetworkType = getNetworkType;
    }

    public void setGetIPAddress(String getIPAddress) {
        this.getIPAddress = getIPAddress;
    }

    public void setGetPublicIPAddress(String getPublicIPAddress) {
        this.getPublicIPAddress = getPublicIPAddress;
    }

    public void setGetCityName(String getCityName) {
        this.getCityName = getCityName;
    }

    public void setGetWifiEnabled(boolean getWifiEnabled) {
        this.getWifiEnabled = getWifiEnabled;
    }

    public void setIsWifiConnected(boolean isWifiConnected) {
        this.isWifiConnected = isWifiConnected;
    }

    public void setIsWifiAvailable(boolean isWifiAvailable) {
        this.isWifiAvailable = isWifiAvailable;
    }

    public void setGetIpAddressByWifi(String getIpAddressByWifi) {
        this.getIpAddressByWifi = getIpAddressByWifi;
    }

    public void setGetGatewayByWifi(String getGatewayByWifi) {
        this.getGatewayByWifi = getGatewayByWifi;
    }

    public void setGetNetMaskByWifi(String getNetMaskByWifi) {
        this.getNetMaskByWifi = getNetMaskByWifi;
    }

    public void setGetServerAddressByWifi(String getServerAddressByWifi) {
        this.getServerAddressByWifi = getServerAddressByWifi;
    }

    public void setGetSDKVersionName(String getSDKVersionName) {
        this.getSDKVersionName = getSDKVersionName;
    }

    public void setGetSDKVersionCode(String getSDKVersionCode) {
        this.getSDKVersionCode = getSDKVersionCode;
    }

    public void setGetAndroidID(String getAndroidID) {
        this.getAndroidID = getAndroidID;
    }

    public void setGetManufacturer(String getManufacturer) {
        this.getManufacturer = getManufacturer;
    }

    public void setGetModel(String getModel) {
        this.getModel = getModel;
    }

    public void setGetABIs(String getABIs) {
        this.getABIs = getABIs;
    }

    public void setIsPhone(boolean isPhone) {
        this.isPhone = isPhone;
    }

    public void setGetIMEI(String getIMEI) {
        this.getIMEI = getIMEI;
    }

    public void setGetPhoneType(String getPhoneType) {
        this.getPhoneType = getPhoneType;
    }

    /**
     * Takes a String to match the field, not a boolean.
     */
    public void setIsSimCardReady(String isSimCardReady) {
        this.isSimCardReady = isSimCardReady;
    }

    public void setGetSimOperatorName(String getSimOperatorName) {
        this.getSimOperatorName = getSimOperatorName;
    }

    public void setGetSimOperatorByMnc(String getSimOperatorByMnc) {
        this.getSimOperatorByMnc = getSimOperatorByMnc;
    }

    /**
     * Like the other setters, this only overwrites the field, so the last value set before
     * serialization is the one sent.
     */
    public void setGcDeviceId(String gcDeviceId) {
        this.gcDeviceId = gcDeviceId;
    }
}
