/*
 * Retrofit converter that serializes a request object to JSON bytes with fastjson and sends them
 * under an application/json UTF-8 media type.
 */
package com.ralvonia.bj.network.retrofit2.convert.retrofit;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializeConfig;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Converter;

/**
 * Writes a request body as UTF-8 JSON with the factory's serialize config.
 */
final class FastJsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    /**
     * Given by the creating factory; it controls how fastjson writes each type.
     */
    private final SerializeConfig serializeConfig;

    FastJsonRequestBodyConverter(SerializeConfig serializeConfig) {
        this.serializeConfig = serializeConfig;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        // The whole body is built in memory at once.
        return RequestBody.create(MEDIA_TYPE, JSON.toJSONBytes(value, serializeConfig));
    }
}
