/*
 * Formats the display size of the activity context held by the global config as width x height in
 * pixels, so 1080 by 2340 gives "1080x2340". A missing context or missing metrics gives "".
 */
package com.bradaza.gcframework.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.bradaza.gcframework.global.GCGlobalConfig;

/**
 * 屏幕信息
 */
public class ScreenUtil {

    /**
     * 分辨率 "宽x高"; 无上下文时返回 ""
     */
    public static String getResolution() {
        Context context = GCGlobalConfig.getInstance().getActivityContext();
        if (context == null) {
            return "";
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if (metrics == null) {
            return "";
        }
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }
}
