/*
 * Thin layer over android.util.Log: each public method joins its arguments with spaces and writes
 * one entry, the methods differing only in priority or tag. Throwables among the arguments are
 * expanded into full stack traces.
 */
package com.bradaza.gcframework.utils;

import android.util.Log;

import com.bradaza.gcframework.config.ConfigConstants;

/**
 * 日志输出: 参数以空格拼接, 异常输出完整堆栈
 */
public class GCLogUtil {

    /**
     * 普通日志(INFO)
     */
    public static void log(Object... msg) {
        // Same priority and tag as logInfo, so the two produce identical output.
        write(Log.INFO, ConfigConstants.LOG_TAG, join(msg));
    }

    /**
     * 调试日志(DEBUG)
     */
    public static void debug(Object... msg) {
        write(Log.DEBUG, ConfigConstants.LOG_TAG, join(msg));
    }

    /**
     * 信息日志(INFO)
     */
    public static void logInfo(Object... msg) {
        write(Log.INFO, ConfigConstants.LOG_TAG, join(msg));
    }

    /**
     * 错误日志(ERROR)
     */
    public static void error(Object... msg) {
        write(Log.ERROR, ConfigConstants.LOG_TAG, join(msg));
    }

    /**
     * 指定 tag 的错误日志(ERROR)
     */
    public static void errorTag(String tag, Object... msg) {
        // A null tag falls back to the shared default tag.
        write(Log.ERROR, tag == null ? ConfigConstants.LOG_TAG : tag, join(msg));
    }

    private static void write(int priority, String tag, String text) {
        Log.println(priority, tag, text);
    }

    /**
     * 拼接参数, Throwable 转为堆栈文本
     */
    private static String join(Object... msg) {
        // Reached only when a null array is passed explicitly; a single null argument arrives as a
        // one-element array and prints "null" through valueOf.
        if (msg == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        // For example the arguments "a", 1 and null yield "a 1 null".
        for (int i = 0; i < msg.length; i++) {
            if (i > 0) {
                builder.append(' ');
            }
            Object item = msg[i];
            if (item instanceof Throwable) {
                // UnknownHostException 的堆栈文本为空, 此时用 toString
                String trace = Log.getStackTraceString((Throwable) item);
                builder.append(trace.isEmpty() ? item.toString() : trace);
            } else {
                builder.append(String.valueOf(item));
            }
        }
        return builder.toString();
    }
}
