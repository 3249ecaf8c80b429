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
     * 最近一次问诊：两端各自的 id 与角色（"0" 患者端，"1" 医生端）
     */
    @GET("api/interrogation/latest")
    Observable<BaseResponse<LatestInterrogation>> getLatestInterrogation(@Query("patientId") String patientId,
                                                                        @Query("patientType") String patientType,
                                                                        @Query("doctorId") String doctorId,
                                                                        @Query("doctorType") String doctorType);
}
