package common.network.core.api;

import com.ralvonia.bj.network.Hosts;

/**
 * Server addresses per environment index, built from the backend host setting
 * (see {@link Hosts#backendUrl()}): the API base, its H5 pages and the web host of the app pages.
 */
public class ServerConfig {

    public final String baseUrl;
    public final String url;
    public final String h5Url;
    public final String webHost;

    private ServerConfig(Hosts hosts) {
        baseUrl = hosts.BJ_H5;
        url = hosts.BJ_MAIN;
        h5Url = hosts.BJ_H5;
        webHost = hosts.BJ_H5;
    }

    public static ServerConfig get(int env) {
        return new ServerConfig(Hosts.get(env));
    }

    public static ServerConfig getServer(int env) {
        return get(env);
    }

    public static ServerConfig forApp(int env) {
        return get(env);
    }

    public static String appendPath(String host, String path) {
        return Hosts.appendPath(host, path);
    }

    public static String joinUrl(String host, String path) {
        return Hosts.appendPath(host, path);
    }
}
