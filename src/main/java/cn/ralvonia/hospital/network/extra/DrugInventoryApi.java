/*
 * Retrofit calls for drug stock and prescription sharing. Stock calculation posts a ReqStock
 * object as JSON and gets back a map of string keys to integer counts, while the two prescription
 * checks send form-encoded fields and care only about the response envelope.
 */
package cn.ralvonia.hospital.network.extra;

import cn.ralvonia.hospital.model.ReqStock;

import com.ralvonia.bj.network.impl.responses.BaseResponse;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface DrugInventoryApi {
    /**
     * 计算库存
     */
    @POST("product/stock/calculateStock")
    Observable<BaseResponse<HashMap<String, Integer>>> getDrugInventory(@Body ReqStock stock);

    /**
     * 知识库——检查是否可以流转处方单
     */
    @FormUrlEncoded
    @POST("prescription/template/trans")
    Observable<BaseResponse<Void>> checkStockAndTrans(@Field("templateId") String templateId,
                                                      @Field("customerId") String customerId,
                                                      @Field("doctorId") String doctorId,
                                                      @Field("askId") String askId);

    /**
     * Raw BaseResponse with no type argument, so any payload is left unparsed into a model.
     */
    @FormUrlEncoded
    @POST("prescription/api/prescription/share/check")
    Observable<BaseResponse> prescriptionCheck(@Field("templateId") String templateId);
}
