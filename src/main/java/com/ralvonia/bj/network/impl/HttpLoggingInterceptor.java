/*
 * Logs each OkHttp exchange to logcat by level: BASIC logs the request and answer lines with the
 * elapsed time, HEADERS adds both header blocks, and BODY adds up to 64 KiB of the answer body.
 */
package com.ralvonia.bj.network.impl;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Logs each request and its answer at the chosen level (line, headers, or body too).
 */
public class HttpLoggingInterceptor implements Interceptor {

    private static final String TAG = "HttpLog";
    private static final long BODY_LOG_LIMIT = 64 * 1024;

    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    /**
     * Volatile so that a level set on one thread is seen by the network threads.
     */
    private volatile Level level = Level.NONE;

    public HttpLoggingInterceptor setLevel(Level level) {
        this.level = level == null ? Level.NONE : level;
        return this;
    }

    public Level getLevel() {
        return level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Read once, so a setLevel during the call cannot mix two levels within one exchange.
        Level current = level;
        Request request = chain.request();
        if (current == Level.NONE) {
            return chain.proceed(request);
        }
        Log.d(TAG, "--> " + request.method() + " " + request.url());
        if (current != Level.BASIC) {
            Log.d(TAG, request.headers().toString());
        }
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        // Whole milliseconds, truncated: 2,700,000 ns gives 2 ms.
        long tookMs = (System.nanoTime() - start) / 1000000L;
        Log.d(TAG, "<-- " + response.code() + " " + request.url() + " (" + tookMs + "ms)");
        if (current == Level.HEADERS || current == Level.BODY) {
            Log.d(TAG, response.headers().toString());
        }
        if (current == Level.BODY && response.body() != null) {
            // peekBody copies at most BODY_LOG_LIMIT bytes without consuming the real body, so the
            // caller still reads all of it.
            ResponseBody peeked = response.peekBody(BODY_LOG_LIMIT);
            Log.d(TAG, peeked.string());
        }
        return response;
    }
}
