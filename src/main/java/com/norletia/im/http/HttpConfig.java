/*
 * Resolves where the im service lives. Each call reads a system property and falls back to a
 * built-in default. Values are read again on every call, so setting a property changes the next
 * connection without a restart. It also keeps the application context given to init.
 */
package com.norletia.im.http;

import android.content.Context;

/**
 * im 服务地址: 长连接的 host/port 与 http 接口的根地址; 运行时可由系统属性改指到别的服务
 */
public final class HttpConfig {

    public static final String SETTING_TCP_HOST = "abcim.tcp.host";
    public static final String SETTING_TCP_PORT = "abcim.tcp.port";
    public static final String SETTING_HTTP_HOST = "abcim.http.host";

    private static final String DEFAULT_HOST = "im.example";
    private static final int DEFAULT_TCP_PORT = 8090;

    private static Context context;

    private HttpConfig() {
    }

    public static void init(Context context) {
        // Keeps the application context rather than the one passed in, so an activity handed to
        // init is not held. getContext returns null until init runs.
        HttpConfig.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static String getTcpHost() {
        return System.getProperty(SETTING_TCP_HOST, DEFAULT_HOST);
    }

    public static int getTcpPort() {
        // A port property that is not a whole number makes parseInt throw NumberFormatException.
        return Integer.parseInt(System.getProperty(SETTING_TCP_PORT, String.valueOf(DEFAULT_TCP_PORT)));
    }

    /**
     * Ends with "/".
     */
    public static String getHttpHost() {
        String host = System.getProperty(SETTING_HTTP_HOST, "https://" + DEFAULT_HOST + "/");
        // A configured host without a trailing slash gets one, so relative paths join cleanly.
        return host.endsWith("/") ? host : host + "/";
    }
}
