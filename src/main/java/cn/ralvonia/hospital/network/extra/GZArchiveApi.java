/*
 * Guangzhou medical-record lookup that posts the whole request as one form field named body and
 * receives a DongGuanResponse wrapping a string.
 */
package cn.ralvonia.hospital.network.extra;

import com.ralvonia.bj.network.impl.responses.DongGuanResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The caller must serialize the request into the single body string; no model class shapes it
 * here.
 */
public interface GZArchiveApi {
    /**
     * 广州电子病历
     */
    @FormUrlEncoded
    @POST("patientRecord/list/byId")
    Observable<DongGuanResponse<String>> patientRecordList(@Field("body") String data
    );
}
