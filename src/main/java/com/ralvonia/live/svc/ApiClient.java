package com.ralvonia.live.svc;

import com.ralvonia.bj.network.Hosts;
import com.ralvonia.bj.network.impl.DefaultApiGenerator;
import com.ralvonia.live.api.LiveAPi;

/**
 * Holds the one LiveAPi service of the live module, built on the main host.
 */
public class ApiClient {

    private static volatile LiveAPi liveApi;

    private ApiClient() {
    }

    public static LiveAPi getLiveApi() {
        if (liveApi == null) {
            synchronized (ApiClient.class) {
                if (liveApi == null) {
                    liveApi = DefaultApiGenerator.initService(Hosts.get(3).BJ_MAIN, LiveAPi.class);
                }
            }
        }
        return liveApi;
    }
}
