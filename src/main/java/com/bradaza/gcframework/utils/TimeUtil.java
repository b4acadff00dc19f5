/*
 * Both methods return System.currentTimeMillis(), so they give the same epoch-millisecond value.
 */
package com.bradaza.gcframework.utils;

/**
 * 时间工具
 */
public class TimeUtil {

    /**
     * 当前时间(毫秒)
     */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * 时间戳(毫秒)
     */
    public static long getTimestamp() {
        return System.currentTimeMillis();
    }
}
