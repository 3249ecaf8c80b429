/*
 * OkHttp interceptor that copies headers from an IHeader supplier onto every outgoing request. It
 * asks the supplier again for each request, so changed values take effect on the next call.
 */
package com.ralvonia.imlib.http;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 给每个 IM http 请求加上 IHeader 当时给出的请求头
 */
public class HeaderInterceptor implements Interceptor {

    public interface IHeader {
        Map<String, String> getHeaders();
    }

    private final IHeader header;

    public HeaderInterceptor(IHeader header) {
        this.header = header;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // A null supplier or a null map leaves the request unchanged, and entries with a null key
        // or value are skipped. builder.header replaces any existing header of the same name
        // instead of adding a second one.
        Map<String, String> headers = header == null ? null : header.getHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
        }
        return chain.proceed(builder.build());
    }
}
