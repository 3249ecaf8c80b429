package com.ralvonia.imlib.utils;

public class Hosts {

    private static Hosts[] instances = new Hosts[Env.values().length];

    private final String localHost = "192.168.36.201";
    private final String devHost = "chat-dev.example";
    private final String prodHost = "chat.example";

    public final String HTTP_HOST;
    public final String UPLOAD_HOST;
    public final String TCP_HOST;
    public final int TCP_PORT;

    private Hosts(Env env) {

        switch (env) {
            case PRD:
                HTTP_HOST = "https://" + prodHost + "/";
                UPLOAD_HOST = "https://" + prodHost + "/";
                TCP_HOST = prodHost;
                TCP_PORT = 8080;
                break;
            case DEV:
            // Any Env other than PRD takes these values. The TCP host here is localHost, not
            // devHost.
            default:
                HTTP_HOST = "https://" + devHost + "/";
                UPLOAD_HOST = "https://" + devHost + "/";
                TCP_HOST = localHost;
                TCP_PORT = 3101;
                break;
        }
    }

    public enum Env {
        DEV, PRD
    }

    /**
     * One cached instance per Env ordinal. An ordinal beyond the array falls back to slot 0.
     */
    public static Hosts get(Env env){
        int index = env.ordinal();
        if(index >= instances.length){
            index = 0;
        }
        if(instances[index] == null){
            instances[index] = new Hosts(env);
        }
        return instances[index];
    }
}
