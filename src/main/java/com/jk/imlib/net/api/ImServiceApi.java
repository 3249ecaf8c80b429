/*
 * Declares one POST call that fetches consultation-screen message history, sending a token in the
 * Authorization header and a free-form map as the body, and emitting an rx Observable of a wrapped
 * ServiceMsg list.
 */
package com.jk.imlib.net.api;

import com.jk.imlib.bean.ServiceMsg;
import com.jk.imlib.net.entity.ImResponse;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface ImServiceApi {

    /**
     * 问诊界面 消息记录
     */
    @POST("messages/history/client/peer")
    Observable<ImResponse<List<ServiceMsg>>> getImHistoryFromAsk(
            @Header("Authorization") String token,
            @Body Map<String, Object> body);
}
