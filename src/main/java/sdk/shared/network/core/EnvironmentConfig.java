package sdk.shared.network.core;

import com.ralvonia.bj.network.Hosts;

/**
 * The H5 base of an environment, built from the backend host setting (see {@link Hosts#backendUrl()}).
 */
public class EnvironmentConfig {

    public final String baseUrl;

    private EnvironmentConfig(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public static EnvironmentConfig get(int env) {
        return new EnvironmentConfig(Hosts.get(env).BJ_H5);
    }
}
