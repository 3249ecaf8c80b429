/*
 * Lazily builds and caches one client for each of three remote API interfaces, using
 * double-checked locking on the class lock so each getter creates its instance once even when
 * called from several threads. The main and service APIs come from DefaultApiGenerator against
 * hosts read from Hosts.get(3). The log-upload API instead goes through createApi, which assembles
 * its own OkHttp client with body-level network logging and 60-second timeouts, FastJson
 * conversion and an RxJava call adapter.
 */
package com.jk.imlib.net;

import com.ralvonia.bj.network.Hosts;
import com.ralvonia.bj.network.core.DataEmitter;
import com.ralvonia.bj.network.impl.DefaultApiGenerator;
import com.ralvonia.bj.network.impl.HttpLoggingInterceptor;
import com.ralvonia.bj.network.retrofit2.convert.retrofit.FastJsonConverterFactory;
import com.jk.imlib.net.api.ImLibApi;
import com.jk.imlib.net.api.ImServiceApi;
import com.jk.imlib.net.api.UploadLogApi;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class ApiClient {
    /**
     * volatile is required so the first, unlocked null check never sees a reference to an object
     * whose construction has not finished publishing.
     */
    private static volatile ImLibApi imLibApi;
    private static volatile UploadLogApi uploadLogApi;
    private static volatile ImServiceApi imServiceApi;

    public static ImLibApi getImLibApi() {
        if (imLibApi == null) {
            synchronized (ApiClient.class) {
                // Checked again under the lock because another thread may have built the instance
                // while this one waited; without it two instances could be created.
                if (imLibApi == null) {
                    imLibApi = DefaultApiGenerator.initService(Hosts.get(3).BJ_MAIN,
                            ImLibApi.class);
                }
            }
        }
        return imLibApi;
    }

    public static UploadLogApi getUploadLogApi() {
        if (uploadLogApi == null) {
            synchronized (ApiClient.class) {
                if (uploadLogApi == null) {
                    uploadLogApi = createApi(Hosts.get(3).BJ_LOGAN, UploadLogApi.class);
                }
            }
        }
        return uploadLogApi;
    }

    public static ImServiceApi getImServiceApi() {
        if (imServiceApi == null) {
            synchronized (ApiClient.class) {
                if (imServiceApi == null) {
                    imServiceApi = DefaultApiGenerator.initService(Hosts.get(3).ABC_PEN,
                            ImServiceApi.class);
                }
            }
        }
        return imServiceApi;
    }

    /**
     * Builds a fresh OkHttp client on every call, so only the cached getters keep it to one per
     * API.
     */
    private static <T> T createApi(String host, Class<T> cls) {
        OkHttpClient.Builder okBuilder = new OkHttpClient().newBuilder();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        okBuilder.addNetworkInterceptor(loggingInterceptor);
        okBuilder.connectTimeout(60L,
                TimeUnit.SECONDS);
        okBuilder.readTimeout(60L,
                TimeUnit.SECONDS);
        okBuilder.writeTimeout(60L,
                TimeUnit.SECONDS);
        OkHttpClient okClient = okBuilder.build();

        // The RxJava call adapter lets interface methods return rx Observables, FastJson turns
        // bodies into objects, and obtain(cls) yields the implementation for the interface.
        return new DataEmitter.Builder().baseUrl(host)
                .addConverterFactory(FastJsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okClient)
                .build()
                .obtain(cls);
    }
}
