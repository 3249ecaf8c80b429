/*
 * Supplies Retrofit with FastJSON converters. Request bodies are serialized with the
 * SerializeConfig held by the factory, and response bodies are parsed into the type Retrofit asks
 * for. Instances come only from the two static create methods, and the no-argument one uses the
 * library's global SerializeConfig.
 */
package com.ralvonia.bj.network.retrofit2.convert.retrofit;

import com.alibaba.fastjson.serializer.SerializeConfig;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * FastJSON 转换器
 * 充分考虑其 {@link SerializeConfig} 配置.
 *
 * @see Converter.Factory
 * @see Converter
 */
public class FastJsonConverterFactory extends Converter.Factory {
    private final SerializeConfig serializeConfig;

    private FastJsonConverterFactory(SerializeConfig config) {
        // A null config is rejected here, so every request converter this factory builds has a
        // config to work with.
        if (config == null) {
            throw new NullPointerException("serializeConfig == null");
        }
        this.serializeConfig = config;
    }

    public static FastJsonConverterFactory create() {
        return create(SerializeConfig.getGlobalInstance());
    }

    public static FastJsonConverterFactory create(SerializeConfig config) {
        return new FastJsonConverterFactory(config);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations,
                                                          Retrofit retrofit) {
        // The type and annotations are ignored, so this factory offers a converter for every
        // request body, and all of them share one config.
        return new FastJsonRequestBodyConverter<>(serializeConfig);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations,
                                                            Retrofit retrofit) {
        // The response converter receives only the target type and not the serialize config.
        return new FastJsonResponseBodyConvert<>(type);
    }
}
