/*
 * Creates Retrofit services on the shared OkHttp client, with Gson bodies and rx.Observable
 * results.
 */
package com.ralvonia.bj.network.impl;

import common.network.core.api.client.HttpClientHolder;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit services (Gson bodies, rx.Observable results) on the shared client.
 */
public class DefaultApiGenerator {

    /**
     * The same client also carries RemoteConstantFactory's raw constants request.
     */
    public static OkHttpClient getDefaultOkHttpClient() {
        return HttpClientHolder.getClient();
    }

    /**
     * Builds a fresh Retrofit on every call and caches nothing; Retrofit rejects a baseUrl whose
     * path lacks a trailing slash.
     */
    public static <T> T initService(String baseUrl, Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getDefaultOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(service);
    }
}
