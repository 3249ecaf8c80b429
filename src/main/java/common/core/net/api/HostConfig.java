package common.core.net.api;

import com.ralvonia.bj.network.Hosts;

/**
 * The API host of a platform; every platform code resolves against the backend host setting
 * (see {@link Hosts#backendUrl()}).
 */
public class HostConfig {

    public final String baseUrl;

    private HostConfig(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public static HostConfig get(int platformCode) {
        return new HostConfig(Hosts.get(platformCode).BJ_MAIN);
    }
}
