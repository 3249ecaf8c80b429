/*
 * Declares one Retrofit GET that fetches a webinar's detail by id from the bff path, with the same
 * response shape as LiveAPi.getLiveInfo.
 */
package com.ralvonia.live.api;

import com.ralvonia.bj.network.impl.responses.BaseResponse;
import com.ralvonia.live.model.LiveModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface LiveBffAPi {
    @GET("bff/live/webinar/detail")
    Observable<BaseResponse<LiveModel>> getLiveInfo(@Query("webinarId") String webinarId);
}
