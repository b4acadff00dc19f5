/*
 * Static getters for device and OS facts. Most read Build fields directly; only getAndroidId needs
 * the activity context from the global config. The string and array getters turn a missing value
 * into "" or an empty array, except getAndroidId, which passes on whatever the settings provider
 * returns.
 */
package com.bradaza.gcframework.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.bradaza.gcframework.global.GCGlobalConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统及设备信息
 */
public class SystemInfoUtil {

    /**
     * 设备型号
     */
    public static String getModel() {
        return Build.MODEL == null ? "" : Build.MODEL.trim();
    }

    /**
     * 设备厂商
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }

    /**
     * 系统版本名, 如 "9"
     */
    public static String getSdkVersionName() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    /**
     * 系统 API 版本号
     */
    public static int getSdkVersionCode() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Android ID; 无上下文时返回 "", 系统没有时为 null
     */
    public static String getAndroidId() {
        Context context = GCGlobalConfig.getInstance().getActivityContext();
        if (context == null) {
            return "";
        }
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * 支持的 ABI 列表
     */
    @SuppressWarnings("deprecation")
    public static String[] getAbis() {
        // From API 21 the platform's SUPPORTED_ABIS array is returned in its own order. Below
        // that, the two legacy fields are collected and empty ones are skipped, so the result has
        // zero to two entries.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return Build.SUPPORTED_ABIS == null ? new String[0] : Build.SUPPORTED_ABIS;
        }
        // 21 以下只有 CPU_ABI / CPU_ABI2
        List<String> abis = new ArrayList<>();
        if (!TextUtils.isEmpty(Build.CPU_ABI)) {
            abis.add(Build.CPU_ABI);
        }
        if (!TextUtils.isEmpty(Build.CPU_ABI2)) {
            abis.add(Build.CPU_ABI2);
        }
        return abis.toArray(new String[0]);
    }
}
