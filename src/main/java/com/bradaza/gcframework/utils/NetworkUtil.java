/*
 * Reads network state through Android's connectivity, telephony and Wi-Fi services, using the
 * activity held by GCGlobalConfig as context. Most queries go through getConnectedNetworkInfo,
 * which yields only a connected active network, and then test its type or subtype. The Wi-Fi
 * address queries read the DHCP info and format its little-endian ints as dotted quads.
 */
package com.bradaza.gcframework.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.bradaza.gcframework.global.GCGlobalConfig;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * 网络信息; 无上下文, 无服务或无权限时返回 false / "" / NETWORK_UNKNOWN
 */
@SuppressLint("MissingPermission")
public class NetworkUtil {

    // LTE_CA 为隐藏常量
    private static final int NETWORK_TYPE_LTE_CA = 19;

    /**
     * NETWORK_NO means no connected network; NETWORK_UNKNOWN covers a missing context or
     * permission and any transport or subtype not classified below.
     */
    public enum NetworkType {
        NETWORK_WIFI,
        NETWORK_4G,
        NETWORK_3G,
        NETWORK_2G,
        NETWORK_UNKNOWN,
        NETWORK_NO
    }

    /**
     * 当前网络类型; 无连接时为 NETWORK_NO
     */
    @SuppressWarnings("deprecation")
    public static NetworkType getNetworkType() {
        Context context = getContext();
        // Without an activity the state cannot be read, which is reported as unknown rather than
        // as no network.
        if (context == null) {
            return NetworkType.NETWORK_UNKNOWN;
        }
        NetworkInfo info;
        try {
            info = getActiveNetworkInfo(context);
        } catch (SecurityException e) {
            return NetworkType.NETWORK_UNKNOWN;
        }
        // A network that exists but is still connecting counts as no network.
        if (info == null || !info.isConnected()) {
            return NetworkType.NETWORK_NO;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.NETWORK_WIFI;
        }
        // Other transports, such as Ethernet or Bluetooth, are neither Wi-Fi nor mobile and are
        // reported as unknown.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.NETWORK_UNKNOWN;
        }
        // Maps the cellular subtype constant to a generation; subtypes not listed, for example 5G
        // NR, fall to default and end as unknown unless their name matches one of the three
        // checked there.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GSM:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkType.NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetworkType.NETWORK_3G;
            // IWLAN is grouped with LTE and reported as 4G.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
            case TelephonyManager.NETWORK_TYPE_LTE:
            case NETWORK_TYPE_LTE_CA:
                return NetworkType.NETWORK_4G;
            default:
                // 按子类型名称判断国内 3G 制式
                String subtypeName = info.getSubtypeName();
                // The literal is the receiver, so a null subtype name compares as no match instead
                // of throwing.
                if ("TD-SCDMA".equalsIgnoreCase(subtypeName)
                        || "WCDMA".equalsIgnoreCase(subtypeName)
                        || "CDMA2000".equalsIgnoreCase(subtypeName)) {
                    return NetworkType.NETWORK_3G;
                }
                return NetworkType.NETWORK_UNKNOWN;
        }
    }

    /**
     * 当前注册网络的运营商名称
     */
    public static String getNetworkOperatorName() {
        TelephonyManager tm = TelephonyUtil.getTelephonyManager();
        if (tm == null) {
            return "";
        }
        try {
            String name = tm.getNetworkOperatorName();
            // A null operator name is returned as an empty string.
            return name == null ? "" : name;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * 当前活动网络是否已连接
     */
    public static boolean isNetworkAvailable() {
        // True only for a connected active network, matching the cases where getNetworkType does
        // not return NETWORK_NO, apart from its context and permission handling.
        return getConnectedNetworkInfo() != null;
    }

    /**
     * 移动数据开关是否打开
     */
    public static boolean isMobileDataEnabled() {
        TelephonyManager tm = TelephonyUtil.getTelephonyManager();
        if (tm == null) {
            return false;
        }
        try {
            // From API 26 the public isDataEnabled is used; it can throw SecurityException without
            // the required permission, which yields false below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return tm.isDataEnabled();
            }
            // 26 以下通过隐藏方法读取
            Method method = tm.getClass().getDeclaredMethod("getDataEnabled");
            method.setAccessible(true);
            Object result = method.invoke(tm);
            // Anything other than a Boolean true, null included, reads as disabled.
            return result instanceof Boolean && (Boolean) result;
        } catch (SecurityException e) {
            return false;
        } catch (Exception e) {
            GCLogUtil.debug(e);
            return false;
        }
    }

    /**
     * 当前是否通过移动数据连接
     */
    @SuppressWarnings("deprecation")
    public static boolean isMobileDataConnected() {
        NetworkInfo info = getConnectedNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * 当前是否为 4G(LTE) 移动网络
     */
    @SuppressWarnings("deprecation")
    public static boolean is4G() {
        NetworkInfo info = getConnectedNetworkInfo();
        // Only plain LTE counts here; LTE_CA and IWLAN, which getNetworkType reports as 4G, make
        // this return false.
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE
                && info.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE;
    }

    /**
     * 本机 IPv4 地址(非回环地址)
     */
    public static String getIpAddress(boolean useIPv4) {
        // Returns the first IPv4 address found on the first interface that is up and not loopback;
        // interface order comes from the system, so with Wi-Fi and mobile both up either address
        // may be returned.
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces == null) {
                return "";
            }
            while (interfaces.hasMoreElements()) {
                NetworkInterface ni = interfaces.nextElement();
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                Enumeration<InetAddress> addresses = ni.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // IPv6 addresses are skipped; only Inet4Address instances are accepted.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            GCLogUtil.debug(e);
        }
        // Empty when no interface qualifies or enumeration throws.
        return "";
    }

    /**
     * wifi 开关是否打开
     */
    public static boolean isWifiEnabled() {
        WifiManager wm = getWifiManager();
        if (wm == null) {
            return false;
        }
        try {
            return wm.isWifiEnabled();
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * 当前是否通过 wifi 连接
     */
    @SuppressWarnings("deprecation")
    public static boolean isWifiConnected() {
        NetworkInfo info = getConnectedNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * wifi 已打开且已连接
     */
    public static boolean isWifiAvailable() {
        // Enabled alone is not enough: Wi-Fi can be switched on without an active connection.
        return isWifiEnabled() && isWifiConnected();
    }

    /**
     * wifi 分配的 IP
     */
    public static String getIpAddressByWifi() {
        DhcpInfo info = getDhcpInfo();
        // No DhcpInfo, from a missing context, service or permission, gives an empty string.
        return info == null ? "" : intToIp(info.ipAddress);
    }

    /**
     * wifi 网关
     */
    public static String getGatewayByWifi() {
        DhcpInfo info = getDhcpInfo();
        return info == null ? "" : intToIp(info.gateway);
    }

    /**
     * wifi 子网掩码
     */
    public static String getNetMaskByWifi() {
        DhcpInfo info = getDhcpInfo();
        return info == null ? "" : intToIp(info.netmask);
    }

    /**
     * wifi DHCP 服务器地址
     */
    public static String getServerAddressByWifi() {
        DhcpInfo info = getDhcpInfo();
        return info == null ? "" : intToIp(info.serverAddress);
    }

    private static Context getContext() {
        // Every query depends on this activity; when it is null each caller falls back to its
        // default result.
        return GCGlobalConfig.getInstance().getActivityContext();
    }

    @SuppressWarnings("deprecation")
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null; callers then see no network info.
        if (cm == null) {
            return null;
        }
        return cm.getActiveNetworkInfo();
    }

    /**
     * 已连接的活动网络; 未连接, 无上下文或无权限时为 null
     */
    @SuppressWarnings("deprecation")
    private static NetworkInfo getConnectedNetworkInfo() {
        Context context = getContext();
        if (context == null) {
            return null;
        }
        try {
            NetworkInfo info = getActiveNetworkInfo(context);
            // Filters out a network that exists but is not yet connected, so callers only need a
            // null check.
            return info != null && info.isConnected() ? info : null;
        } catch (SecurityException e) {
            return null;
        }
    }

    private static WifiManager getWifiManager() {
        Context context = getContext();
        if (context == null) {
            return null;
        }
        // 使用 ApplicationContext 获取, 避免内存泄漏
        Context appContext = context.getApplicationContext();
        // Falls back to the activity itself if it has no application context.
        return (WifiManager) (appContext == null ? context : appContext).getSystemService(Context.WIFI_SERVICE);
    }

    @SuppressWarnings("deprecation")
    private static DhcpInfo getDhcpInfo() {
        WifiManager wm = getWifiManager();
        if (wm == null) {
            return null;
        }
        try {
            return wm.getDhcpInfo();
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * DhcpInfo 中的地址为小端序 int
     */
    private static String intToIp(int ip) {
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >>> 24) & 0xff);
    }
}
