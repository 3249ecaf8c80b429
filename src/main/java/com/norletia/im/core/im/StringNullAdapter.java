/*
 * Gson TypeAdapter for String that keeps null out in both directions, so a field using it never
 * reads back as null.
 */
package com.norletia.im.core.im;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 字符串的 json 适配: 读到 null 时给空字符串, 写 null 时写空字符串
 */
public class StringNullAdapter extends TypeAdapter<String> {

    @Override
    public void write(JsonWriter out, String value) throws IOException {
        out.value(value == null ? "" : value);
    }

    @Override
    public String read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            // The null token must be consumed, or the reader stays on it and the next read fails.
            in.nextNull();
            return "";
        }
        return in.nextString();
    }
}
