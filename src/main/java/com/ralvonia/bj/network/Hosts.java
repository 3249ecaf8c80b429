package com.ralvonia.bj.network;

/**
 * The host table of the backend, one set per environment index. Every host is read from one setting,
 * the system property {@value #BACKEND_URL_PROPERTY} (a base such as "http://127.0.0.1:18765/"); without
 * it the base is the loopback address on {@link #DEFAULT_PORT}. Each host is that base plus its own
 * path segment, so one server can tell the hosts apart.
 */
public class Hosts {

    /** System property that holds the base URL every host is built from. */
    public static final String BACKEND_URL_PROPERTY = "backend.url";
    /** Port of the backend on this machine when the property is not set. */
    public static final int DEFAULT_PORT = 18765;

    public final String BJ_MAIN;
    public final String BJ_ARCHIVES;
    public final String BJ_H5;
    public final String BJ_ACGI;
    public final String ALIYUN;
    public final String BJ_ACTIVITY_H5;
    public final String ALL_H5;
    public final String BJ_CGI;
    public final String BJ_LOGAN;
    public final String ABC_PEN;
    public final String DG_API;
    public final String HYBRID;
    public final String MBP;

    private Hosts(String base) {
        BJ_MAIN = base;
        BJ_ARCHIVES = base + "archives/";
        BJ_H5 = base + "h5/";
        BJ_ACGI = base + "acgi/";
        ALIYUN = base + "aliyun/";
        BJ_ACTIVITY_H5 = base + "activity/";
        ALL_H5 = base + "allh5/";
        BJ_CGI = base + "cgi/";
        BJ_LOGAN = base + "logan/";
        ABC_PEN = base + "pen/";
        DG_API = base + "dg";
        HYBRID = base + "hybrid";
        MBP = base + "mbp";
    }

    /**
     * The hosts of one environment. Every environment index resolves against the same setting.
     */
    public static Hosts get(int env) {
        return new Hosts(backendUrl());
    }

    /**
     * The base URL of the backend, always ending with "/".
     */
    public static String backendUrl() {
        String url = System.getProperty(BACKEND_URL_PROPERTY);
        if (url == null || url.trim().isEmpty()) {
            url = "http://127.0.0.1:" + DEFAULT_PORT + "/";
        }
        url = url.trim();
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Joins a host and a path with exactly one "/" between them; the path's own trailing "/" stays.
     */
    public static String appendPath(String host, String path) {
        if (host == null) {
            host = "";
        }
        if (path == null || path.isEmpty()) {
            return host;
        }
        boolean hostSlash = host.endsWith("/");
        boolean pathSlash = path.startsWith("/");
        if (hostSlash && pathSlash) {
            return host + path.substring(1);
        }
        if (!hostSlash && !pathSlash) {
            return host + "/" + path;
        }
        return host + path;
    }
}
