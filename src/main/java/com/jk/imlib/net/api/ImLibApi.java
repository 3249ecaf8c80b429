package com.jk.imlib.net.api;

import com.jk.imlib.net.entity.LatestInterrogation;
import com.ralvonia.bj.network.impl.responses.BaseResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * IM 业务主站接口 (ApiClient 以 BJ_MAIN 构建)
 */
public interface ImLibApi {

    /**
     * 最近一次问诊：fromId（身份 fromType）与 toId（身份 toType）之间；与 InterrogationApi 同一接口
     */
    @GET("/bff/inquiry/ask/latestInterrogation")
    Observable<BaseResponse<LatestInterrogation>> getLatestInterrogation(@Query("fromId") String fromId,
                                                                        @Query("fromType") String fromType,
                                                                        @Query("toId") String toId,
                                                                        @Query("toType") String toType);

    /**
     * 患者端的最近一次问诊：参数按 sign 的签名表 (doctorId, isPushMsg, patientId) 发出
     */
    @GET("/bff/inquiry/ask/latestInterrogation")
    Observable<BaseResponse<LatestInterrogation>> getLatestInterrogationPaient(@Query("doctorId") String doctorId,
                                                                              @Query("isPushMsg") String isPushMsg,
                                                                              @Query("patientId") String patientId,
                                                                              @Query("sign") String sign);
}
