/*
 * Wraps TelephonyManager queries for phone type, SIM state, carrier and IMEI. Each public method
 * gets the manager through getTelephonyManager, which depends on the activity context in the
 * global config. If that context or service is missing, or the query throws SecurityException, the
 * method returns a fixed default: false, PHONE_TYPE_NONE, "" or null. Because of the class-level
 * MissingPermission suppression, these catches are the only permission handling.
 */
package com.bradaza.gcframework.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.bradaza.gcframework.global.GCGlobalConfig;

/**
 * 电话及 SIM 卡信息; 无上下文, 无服务或无权限时返回默认值
 */
@SuppressLint("MissingPermission")
public class TelephonyUtil {

    /**
     * 是否为手机(有通话功能)
     */
    public static boolean isPhone() {
        TelephonyManager tm = getTelephonyManager();
        if (tm == null) {
            return false;
        }
        try {
            // Any type other than NONE counts as a phone, so GSM, CDMA and SIP all give true.
            return tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * 手机制式: 0 NONE, 1 GSM, 2 CDMA, 3 SIP
     */
    public static int getPhoneType() {
        TelephonyManager tm = getTelephonyManager();
        if (tm == null) {
            return TelephonyManager.PHONE_TYPE_NONE;
        }
        try {
            return tm.getPhoneType();
        } catch (SecurityException e) {
            return TelephonyManager.PHONE_TYPE_NONE;
        }
    }

    /**
     * SIM 卡是否就绪
     */
    public static boolean isSimCardReady() {
        TelephonyManager tm = getTelephonyManager();
        if (tm == null) {
            return false;
        }
        try {
            // Every SIM state other than READY gives false, for example absent or locked.
            return tm.getSimState() == TelephonyManager.SIM_STATE_READY;
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * SIM 卡运营商名称
     */
    public static String getSimOperatorName() {
        TelephonyManager tm = getTelephonyManager();
        if (tm == null) {
            return "";
        }
        try {
            String name = tm.getSimOperatorName();
            return name == null ? "" : name;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * 按 mcc+mnc 判断运营商, 未知时返回编码本身
     */
    public static String getSimOperatorByMnc() {
        TelephonyManager tm = getTelephonyManager();
        if (tm == null) {
            return "";
        }
        String operator;
        try {
            operator = tm.getSimOperator();
        } catch (SecurityException e) {
            return "";
        }
        if (operator == null) {
            return "";
        }
        // The SIM operator string is MCC followed by MNC. The listed codes are grouped under three
        // carrier names. Any other code, including "", is returned unchanged, so callers may get
        // either a name or raw digits.
        switch (operator) {
            case "46000":
            case "46002":
            case "46007":
                return "中国移动";
            case "46001":
            case "46006":
                return "中国联通";
            case "46003":
            case "46005":
            case "46011":
                return "中国电信";
            default:
                return operator;
        }
    }

    /**
     * IMEI; 无权限或取不到时返回 null
     */
    @SuppressWarnings("deprecation")
    public static String getImei() {
        TelephonyManager tm = getTelephonyManager();
        if (tm == null) {
            return null;
        }
        try {
            String imei;
            // getImei exists from API 26; older releases fall back to getDeviceId, which the
            // deprecation suppression covers.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                imei = tm.getImei();
            } else {
                imei = tm.getDeviceId();
            }
            // An empty identifier is turned into null, so callers only have to check for null.
            return imei == null || imei.isEmpty() ? null : imei;
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * Returns null when no activity context is set; otherwise returns the result of the system
     * service lookup, which every caller null-checks.
     */
    static TelephonyManager getTelephonyManager() {
        Context context = GCGlobalConfig.getInstance().getActivityContext();
        if (context == null) {
            return null;
        }
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
