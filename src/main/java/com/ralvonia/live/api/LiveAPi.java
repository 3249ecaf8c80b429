/*
 * Declares the Retrofit endpoints of the live module: webinar list and detail, following and
 * unfollowing a doctor for a patient, label order and user registration. Each call returns an
 * RxJava 1 Observable of BaseResponse that callers subscribe to. The list and register calls send
 * a map as the request body, while the follow calls send form fields.
 */
package com.ralvonia.live.api;

import com.ralvonia.bj.network.impl.responses.BaseResponse;
import com.ralvonia.live.model.LiveModel;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface LiveAPi {

    /**
     * LiveListPresenter fills this body with page, pageSize and status keys.
     */
    @POST("live/webinar/list")
    Observable<BaseResponse<List<LiveModel>>> liveList(@Body Map<String,Object> body);

    @GET("live/webinar/detail")
    Observable<BaseResponse<LiveModel>> getLiveInfo(@Query("webinarId") String webinarId);

    @FormUrlEncoded
    @POST("im/api/myDoctor/saveDoctor")
    Observable<BaseResponse<Void>> followDoctor(@Field("doctorId") String doctorId,
                                                @Field("patientId") String patientId,
                                                @Field("businessSource") String businessSource);

    /**
     * 取消关注
     * */
    @FormUrlEncoded
    @POST("im/api/myDoctor/removeDoctor")
    Observable<BaseResponse<Void>> unFollowDoctor(@Field("doctorId") String doctorId,
                                                  @Field("patientId") String patientId);

    @GET("live/webinar/labelOrder")
    Observable<BaseResponse<List<Integer>>> liveLabelOrder();

    /**
     * Takes a free-form map body and returns a String payload inside BaseResponse.
     */
    @POST("live/user/register")
    Observable<BaseResponse<String>> liveUserRegister(@Body Map<String, Object> body);
}
