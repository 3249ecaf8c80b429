/*
 * Retrofit interface for stock calculation and for transferring and share-checking prescription
 * templates.
 */
package app.clinic.request.api;

import cn.ralvonia.hospital.model.ReqStock;

import com.ralvonia.bj.network.impl.responses.BaseResponse;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface PrescriptionApi {
    /**
     * Posts the ReqStock as the body and reads back a map of String keys to Integer values.
     */
    @POST("product/stock/calculateStock")
    Observable<BaseResponse<HashMap<String, Integer>>> calculateStock(@Body ReqStock reqStock);

    /**
     * Sent form-encoded, so each Field becomes a name=value pair in the body; Retrofit skips a
     * Field whose value is null.
     */
    @FormUrlEncoded
    @POST("prescription/template/trans")
    Observable<BaseResponse<Void>> transferTemplate(@Field("templateId") String templateId,
                                     @Field("customerId") String customerId,
                                     @Field("doctorId") String doctorId,
                                     @Field("askId") String askId,
                                     @Field("doctorConfirmed") String doctorConfirmed,
                                     @Field("archiveId") String archiveId);

    @FormUrlEncoded
    @POST("prescription/api/prescription/share/check")
    Observable<BaseResponse> checkShare(@Field("templateId") String templateId);
}
