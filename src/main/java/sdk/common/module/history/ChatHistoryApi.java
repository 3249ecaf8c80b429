/*
 * Retrofit client for the IM service's chat history query. One lazily created instance builds the
 * Service with the IM client's base address; each call passes its full URL and a request-body map
 * and returns the response list as an Observable.
 */
package sdk.common.module.history;

import com.ralvonia.bj.network.impl.responses.BaseResponse;
import com.ralvonia.imshell.bean.JKIMServiceMsg;

import java.util.List;
import java.util.Map;

import common.lib.net.core.factory.ApiCreator;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;
import rx.Observable;

import com.ralvonia.imlib.http.JKIMApiClient;

/**
 * The IM service's chat history query: one page of a conversation's messages in a time range.
 */
public final class ChatHistoryApi {

    interface Service {
        @POST
        Observable<BaseResponse<List<JKIMServiceMsg>>> queryHistory(@Url String url, @Body Map<String, Object> params);
    }

    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile ChatHistoryApi instance;

    private final Service service;

    private ChatHistoryApi() {
        // Retrofit needs a base URL even though every call supplies its own; the IM client's root
        // address is used.
        service = ApiCreator.create(JKIMApiClient.url(""), Service.class);
    }

    /**
     * Double-checked locking: only the first caller takes the lock and builds the client, later
     * callers read the field without locking.
     */
    public static ChatHistoryApi getInstance() {
        if (instance == null) {
            synchronized (ChatHistoryApi.class) {
                if (instance == null) {
                    instance = new ChatHistoryApi();
                }
            }
        }
        return instance;
    }

    public Observable<BaseResponse<List<JKIMServiceMsg>>> queryHistory(String url, Map<String, Object> params) {
        return service.queryHistory(url, params);
    }
}
