package com.bradaza.gcframework.utils;

import com.google.gson.JsonElement;

/**
 * Json 工具
 */
public class JsonUtil {

    /**
     * null 或 JsonNull 时返回 true
     */
    public static boolean isJsonNull(JsonElement element) {
        return element == null || element.isJsonNull();
    }
}
