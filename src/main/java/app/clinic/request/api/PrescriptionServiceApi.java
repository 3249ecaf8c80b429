/*
 * Declares the prescription HTTP calls as a Retrofit interface, covering herbal prescription info,
 * edit, save and send, history, review lists, quick-pick drug lists, invalidating and hiding,
 * consultation fees, patient lists and logistics. Retrofit generates the implementation. Each
 * method returns an rx Observable of BaseResponse around its payload type, and the request is made
 * only when that Observable is subscribed. Methods taking a HashMap with @Body hand the map to
 * whichever converter the Retrofit instance uses. The @FormUrlEncoded methods send their @Field
 * values as a form body instead.
 */
package app.clinic.request.api;

import cn.ralvonia.hospital.model.AutoDrugListModel;
import cn.ralvonia.hospital.model.ChineseMedicinePrescription;
import cn.ralvonia.hospital.model.ChineseMedicineSaveInfo;
import cn.ralvonia.hospital.model.DoctorAskConfig;
import cn.ralvonia.hospital.model.DrugSpecialHistoryModel;
import cn.ralvonia.hospital.model.ElectronicMedicalPrescriptionDrugInfo;
import cn.ralvonia.hospital.model.PatientInfoOuterModel;
import cn.ralvonia.hospital.model.PrescriptionCNHistoryInfo;
import cn.ralvonia.hospital.model.PrescriptionExamineBean;
import cn.ralvonia.hospital.model.PrescriptionRemind;
import cn.ralvonia.hospital.model.PrescriptionRxStatus;
import cn.ralvonia.hospital.model.SeeLogisticsDetailInfo;

import com.ralvonia.bj.network.impl.responses.BaseResponse;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Paths without a leading slash resolve under the base URL's path. The /im/api paths below start
 * with a slash, so they resolve from the host root and skip that path.
 */
public interface PrescriptionServiceApi {
    //问诊系统中医处方单
    @POST("tcmRx/info")
    Observable<BaseResponse<ChineseMedicinePrescription>> getChinesePrescriptionInfo(@Body HashMap<String, Object> params);

    /**
     * Sends the id as a single form field, not as a body map like tcmRx/info, yet it returns the
     * same ChineseMedicinePrescription payload.
     */
    @FormUrlEncoded
    @POST("tcmRx/modify")
    Observable<BaseResponse<ChineseMedicinePrescription>> modifyPrescription(@Field("prescriptionId") String prescriptionId);

    /**
     * Save and send take the same body type. Save returns no data, while send returns the
     * resulting status.
     */
    @POST("tcmRx/savePrescriptionInfo")
    Observable<BaseResponse<Void>> savePrescriptionInfo(@Body ChineseMedicineSaveInfo chineseMedicineSaveAddDrugInfoModel);

    @POST("tcmRx/send")
    Observable<BaseResponse<PrescriptionRxStatus>> sendPrescription(@Body ChineseMedicineSaveInfo chineseMedicineSaveAddDrugInfoModel);

    /**
     * Lives under rx/ rather than tcmRx/, but it still takes the same kind of body map and returns
     * PrescriptionCNHistoryInfo.
     */
    @POST("rx/history")
    Observable<BaseResponse<PrescriptionCNHistoryInfo>> getPrescriptionHistory(@Body HashMap<String, Object> params);

    /**
     * 删除（隐藏）用药记录中的处方
     */
    @POST("api/prescription/v1/hidden")
    Observable<BaseResponse<Void>> deleteHistory(@Body HashMap<String, Object> params);

    /**
     * A null applyType is left out of the query string.
     */
    @GET("rx/getPrescriptionList")
    Observable<BaseResponse<List<PrescriptionExamineBean>>> getPrescriptionList(@Query("applyType") String applyType);

    //电子中医处方快捷组方接口
    @GET("apply/recommendImportList")
    Observable<BaseResponse<AutoDrugListModel>> getRecommendImportList(@Query("page") int page, @Query("limit") int limit);

    /**
     * Arguments are (limit, page), the reverse of getRecommendImportList's (page, limit). Both are
     * ints, so swapping them still compiles.
     */
    @GET("apply/autoDrugPageList")
    Observable<BaseResponse<AutoDrugListModel>> getAutoDrugPageList(@Query("limit") int limit, @Query("page") int page);

    /**
     * All product ids travel in the single productIds field.
     */
    @FormUrlEncoded
    @POST("api/apply/autoDrug/add")
    Observable<BaseResponse<Void>> addAutoDrug(@Field("productIds") String productIds, @Field("recommendAllFlag") String recommendAllFlag);

    /**
     * Removes one product per call through a productId field, while addAutoDrug takes every id in
     * productIds plus a flag.
     */
    @FormUrlEncoded
    @POST("api/apply/autoDrug/remove")
    Observable<BaseResponse<Void>> removeAutoDrug(@Field("productId") String productId);

    /**
     * 按搜索词更新自动续方药品
     */
    @FormUrlEncoded
    @POST("api/apply/autoDrug/update")
    Observable<BaseResponse<Void>> updateAutoDrug(@Field("searchKey") String searchKey);

    /**
     * Has no parameters, and the answer comes back wrapped in PrescriptionRemind.
     */
    @GET("rx/judgeUncheckListIsExists")
    Observable<BaseResponse<PrescriptionRemind>> isUncheckListExists();

    /**
     * The Java parameter is named id, but it goes out under the query key prescriptionId. The
     * payload type is the same as getChinesePrescriptionInfo's.
     */
    @GET("api/prescription/v1/detailDoctorExtension")
    Observable<BaseResponse<ChineseMedicinePrescription>> getPrescriptionDetail(@Query("prescriptionId") String id);

    /**
     * 根据问诊id获取当前问诊对应的处方单列表
     */
    @GET("api/prescription/v1/medicalDrugList")
    Observable<BaseResponse<ElectronicMedicalPrescriptionDrugInfo>> getMedicalDrugList(@Query("askId") String askId);

    /**
     * Sends the id as a form field and expects no data back, only the BaseResponse envelope.
     */
    @FormUrlEncoded
    @POST("api/prescription/v1/invalidate")
    Observable<BaseResponse<Void>> invalidatePrescription(@Field("prescriptionId") String prescriptionId);

    /**
     * Posts to the same path with the same body type as deleteHistory, so over HTTP the two calls
     * cannot be told apart.
     */
    @POST("api/prescription/v1/hidden")
    Observable<BaseResponse<Void>> hidePrescription(@Body HashMap<String, Object> params);

    /**
     * 设置/更新问诊续复诊的费用
     */
    @POST("/im/api/patient/setAskFee")
    Observable<BaseResponse<Object>> setAskFee(@Body HashMap<String, Object> params);

    /**
     * 获取所有续方、复诊患者列表
     */
    @GET("/im/api/patient/getListByDoctorTime")
    Observable<BaseResponse<PatientInfoOuterModel>> getPatientListByDoctorTime(@Query("lastPullTime") String lastPullTime);

    /**
     * Its path has no v1 segment, unlike the other api/prescription calls. The body map is posted
     * as it is.
     */
    @POST("api/prescription/drugSpecialHistory")
    Observable<BaseResponse<DrugSpecialHistoryModel>> getDrugSpecialHistory(@Body HashMap<String, Object> params);

    /**
     * 医生是否可以复诊
     */
    @GET("/im/api/patient/getDoctorAskConfig")
    Observable<BaseResponse<List<DoctorAskConfig>>> getDoctorAskConfig(@Query("patientId") String patientId);

    /**
     * 获取物流详情
     */
    @GET("api/prescription/v1/logistics")
    Observable<BaseResponse<SeeLogisticsDetailInfo>> getLogisticsDetail(@Query("prescriptionId") String prescriptionId);
}
