/*
 * Builds small error strings: a JSON object holding a code and a message, and a one-line summary
 * of an exception.
 */
package com.bradaza.gcframework.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 错误信息格式化
 */
public class ErrorFormatter {

    /**
     * 返回 {"code":code,"message":"message"} 文本
     */
    public static String format(int code, String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            // A null message becomes an empty string, so the message key is always present in the
            // output.
            json.put("message", message == null ? "" : message);
        } catch (JSONException e) {
            // 键非空, 不会出现
            GCLogUtil.error(e);
        }
        return json.toString();
    }

    /**
     * 异常描述: toString 加第一帧堆栈
     */
    public static String describe(Throwable t) {
        if (t == null) {
            return "null";
        }
        StackTraceElement[] trace = t.getStackTrace();
        if (trace != null && trace.length > 0) {
            // Only the top frame is appended, for example "java.io.IOException: x at
            // a.B.c(B.java:10)".
            return t.toString() + " at " + trace[0];
        }
        return t.toString();
    }
}
