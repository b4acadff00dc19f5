/*
 * A Gson adapter that keeps String fields lenient: null is written and read as an empty string,
 * and a number, boolean, object or array found where a String is expected is returned as its JSON
 * text.
 */
package app.constants;

import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * String 类型适配器: null 写为 "", 读到 null 为 "", 非字符串的值读为其 JSON 文本
 */
public class StringTypeAdapter extends TypeAdapter<String> {

    @Override
    public void write(JsonWriter out, String value) throws IOException {
        out.value(value == null ? "" : value);
    }

    @Override
    public String read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        if (token == JsonToken.NULL) {
            in.nextNull();
            return "";
        }
        if (token == JsonToken.STRING) {
            return in.nextString();
        }
        // Parses the whole value and returns its JSON text, so 12 becomes "12" and {"a":1} becomes
        // {"a":1} as text.
        return JsonParser.parseReader(in).toString();
    }
}
