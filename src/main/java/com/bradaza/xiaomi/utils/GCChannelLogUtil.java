/*
 * Logs varargs under one fixed tag at debug or error level.
 */
package com.bradaza.xiaomi.utils;

import android.util.Log;

/**
 * 渠道日志
 */
public class GCChannelLogUtil {
    private static final String TAG = "GC_CHANNEL_LOG";

    public static void d(Object... msg) {
        Log.d(TAG, join(msg));
    }

    public static void e(Object... msg) {
        Log.e(TAG, join(msg));
    }

    private static String join(Object... msg) {
        StringBuilder builder = new StringBuilder();
        for (Object item : msg) {
            // A Throwable becomes its full stack trace, and any other item, null included, goes
            // through String.valueOf. Items are joined with spaces and the trailing space is
            // trimmed.
            builder.append(item instanceof Throwable ? Log.getStackTraceString((Throwable) item) : String.valueOf(item)).append(' ');
        }
        return builder.toString().trim();
    }
}
