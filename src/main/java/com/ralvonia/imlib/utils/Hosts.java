/*
 * Resolves the HTTP, upload and TCP endpoints for a DEV or PRD environment, and lets JVM system
 * properties override them. Each environment's Hosts is built once and cached in instances by enum
 * ordinal. When an override property is set, get instead builds a fresh object on every call, so
 * the property values read at that moment apply. The fields are final and fixed at construction.
 */
package com.ralvonia.imlib.utils;

public class Hosts {

    /**
     * One slot per Env value, filled lazily by get.
     */
    private static Hosts[] instances = new Hosts[Env.values().length];

    private final String localHost = "192.168.36.201";
    private final String devHost = "chat-dev.example";
    private final String prodHost = "chat.example";

    public final String HTTP_HOST;
    public final String UPLOAD_HOST;
    public final String TCP_HOST;
    public final int TCP_PORT;

    private Hosts(Env env) {

        String httpHost;
        String uploadHost;
        String tcpHost;
        int tcpPort;
        switch (env) {
            case PRD:
                httpHost = "https://" + prodHost + "/";
                uploadHost = "https://" + prodHost + "/";
                tcpHost = prodHost;
                tcpPort = 8080;
                break;
            case DEV:
            default:
                httpHost = "https://" + devHost + "/";
                uploadHost = "https://" + devHost + "/";
                tcpHost = localHost;
                tcpPort = 3101;
                break;
        }
        // A run points IM at another server through these settings (the stand-in sets them).
        String settingTcpHost = System.getProperty(SETTING_TCP_HOST);
        // The http property overrides both HTTP_HOST and UPLOAD_HOST. The TCP port property is
        // read only when the TCP host property is also set, so setting just jkim.tcp.port keeps
        // the environment's default port.
        HTTP_HOST = System.getProperty(SETTING_HTTP_HOST, httpHost);
        UPLOAD_HOST = System.getProperty(SETTING_HTTP_HOST, uploadHost);
        TCP_HOST = settingTcpHost != null ? settingTcpHost : tcpHost;
        TCP_PORT = settingTcpHost != null ? Integer.parseInt(System.getProperty(SETTING_TCP_PORT, String.valueOf(tcpPort))) : tcpPort;
    }

    public static final String SETTING_TCP_HOST = "jkim.tcp.host";
    public static final String SETTING_TCP_PORT = "jkim.tcp.port";
    public static final String SETTING_HTTP_HOST = "jkim.http.host";

    public enum Env {
        DEV, PRD
    }

    public static Hosts get(Env env){
        int index = env.ordinal();
        if(index >= instances.length){
            index = 0;
        }
        if (System.getProperty(SETTING_TCP_HOST) != null || System.getProperty(SETTING_HTTP_HOST) != null) {
            return new Hosts(env);
        }
        if(instances[index] == null){
            instances[index] = new Hosts(env);
        }
        return instances[index];
    }
}
