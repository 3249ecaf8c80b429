package common.lib.net.core.factory;

import com.ralvonia.bj.network.impl.DefaultApiGenerator;

/**
 * Creates a Retrofit service of the clinic API layer against a base URL.
 */
public class ApiCreator {

    public static <T> T create(String baseUrl, Class<T> service) {
        return DefaultApiGenerator.initService(baseUrl, service);
    }
}
