/*
 * Checks that a response text parses as exactly one JSON object with nothing after it, using one
 * shared Gson adapter.
 */
package com.bradaza.gcframework.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.StringReader;

/**
 * 返回内容校验
 */
public class ResponseValidator {

    /**
     * Built once and reused across calls; each call creates its own reader, so no parse state is
     * shared.
     */
    private static final TypeAdapter<JsonElement> ADAPTER = new Gson().getAdapter(JsonElement.class);

    /**
     * 仅当文本整体是一个 Json 对象时返回 true
     */
    public static boolean isValidJson(String text) {
        if (text == null || text.trim().isEmpty()) {
            return false;
        }
        try {
            JsonReader reader = new JsonReader(new StringReader(text));
            // Arrays, primitives and null parse here but are rejected next: "{}" passes, while
            // "[]" fails as a non-object and "{} {}" fails because a second value follows.
            JsonElement element = ADAPTER.read(reader);
            // 对象之后不允许还有其它内容
            return element != null && element.isJsonObject() && reader.peek() == JsonToken.END_DOCUMENT;
        } catch (Exception e) {
            // Malformed or truncated text lands here as false instead of an exception.
            return false;
        }
    }
}
