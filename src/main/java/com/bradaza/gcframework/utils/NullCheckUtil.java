/*
 * Decides emptiness by type: null, empty text, empty Gson objects, empty collections and empty
 * maps count as empty; any other object, including an empty array or the number zero, counts as
 * non-empty.
 */
package com.bradaza.gcframework.utils;

import com.google.gson.JsonObject;

import java.util.Collection;
import java.util.Map;

/**
 * 判空工具
 */
public class NullCheckUtil {

    /**
     * null, 空字符串, 空 JsonObject, 空集合/Map 返回 false
     */
    public static boolean isNotEmpty(Object obj) {
        if (obj == null) {
            return false;
        }
        // Covers String, StringBuilder and other character sequences; whitespace-only text such as
        // " " has length 1 and so counts as non-empty.
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() > 0;
        }
        if (obj instanceof JsonObject) {
            return ((JsonObject) obj).size() > 0;
        }
        if (obj instanceof Collection) {
            return !((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return !((Map<?, ?>) obj).isEmpty();
        }
        return true;
    }
}
