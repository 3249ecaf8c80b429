/*
 * Retrofit converter that parses a JSON response body with fastjson into the method's declared
 * type.
 */
package com.ralvonia.bj.network.retrofit2.convert.retrofit;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;

/**
 * Reads a JSON response body into the service method's return type.
 */
final class FastJsonResponseBodyConvert<T> implements Converter<ResponseBody, T> {
    private final Type type;

    FastJsonResponseBodyConvert(Type type) {
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            // Reads the whole body into a String first; the finally closes the body even when
            // parsing throws.
            return JSON.parseObject(value.string(), type);
        } finally {
            value.close();
        }
    }
}
