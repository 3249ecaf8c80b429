/*
 * Fetches a live room's details through one shared, lazily created instance. The instance builds
 * the bffApi service once, for the main host. getLiveInfo hands the live id straight to that
 * service and returns its Observable unchanged.
 */
package com.app.live.api;

import com.ralvonia.bj.network.Hosts;
import com.ralvonia.bj.network.impl.DefaultApiGenerator;
import com.ralvonia.bj.network.impl.responses.BaseResponse;
import com.ralvonia.live.api.LiveBffAPi;
import com.ralvonia.live.model.LiveModel;

import rx.Observable;

/**
 * Live detail requests through the bff service.
 */
public class LiveRepository {

    /**
     * volatile makes the double-checked locking in getInstance sound, so another thread never sees
     * a partly constructed instance.
     */
    private static volatile LiveRepository instance;

    private final LiveBffAPi bffApi;

    private LiveRepository() {
        bffApi = DefaultApiGenerator.initService(Hosts.get(3).BJ_MAIN, LiveBffAPi.class);
    }

    public static LiveRepository getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each building one.
        if (instance == null) {
            synchronized (LiveRepository.class) {
                if (instance == null) {
                    instance = new LiveRepository();
                }
            }
        }
        return instance;
    }

    public Observable<BaseResponse<LiveModel>> getLiveInfo(String liveId) {
        return bffApi.getLiveInfo(liveId);
    }
}
