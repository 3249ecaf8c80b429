/*
 * Declares Retrofit endpoints for electronic and herbal prescriptions. They cover drug lists, ask
 * fees, drafts and details, logistics, history, sending, saving, voiding and the automatic drug
 * continuation list. Each method returns an RxJava 1 Observable of BaseResponse and issues its
 * request on subscription. All paths are relative, so they resolve under the base URL's path.
 */
package cn.ralvonia.hospital.network.extra;

import cn.ralvonia.hospital.model.AutoDrugListModel;
import cn.ralvonia.hospital.model.ChineseMedicinePrescription;
import cn.ralvonia.hospital.model.ChineseMedicineSaveInfo;
import cn.ralvonia.hospital.model.DrugSpecialHistoryModel;
import cn.ralvonia.hospital.model.ElectronicMedicalPrescriptionDrugInfo;
import cn.ralvonia.hospital.model.GetPatientAskFee;
import cn.ralvonia.hospital.model.PatientInfoOuterModel;
import cn.ralvonia.hospital.model.PrescriptionCNHistoryInfo;
import cn.ralvonia.hospital.model.PrescriptionRxStatus;
import cn.ralvonia.hospital.model.SeeLogisticsDetailInfo;

import com.ralvonia.bj.network.impl.responses.BaseResponse;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface PrescriptionApi {
    /**
     * 获取电子处方药品列表
     */
    @GET("api/prescription/v1/medicalDrugList")
    Observable<BaseResponse<ElectronicMedicalPrescriptionDrugInfo>> getDrugInfo(@Query("askId") String askId);

    /**
     * A GET that takes only patientId. The fee read here is changed through setAskFee, which
     * instead posts a HashMap body.
     */
    @GET("api/patient/getDoctorPatient")
    Observable<BaseResponse<GetPatientAskFee>> getAskFee(@Query("patientId") String patientId);

    /**
     * 医生设置患者提问收费
     */
    @POST("api/patient/setAskFee")
    Observable<BaseResponse<Object>> setAskFee(@Body HashMap<String, Object> params);

    /**
     * 拉取医生的用户
     */
    @GET("api/patient/getListByDoctorTime")
    Observable<BaseResponse<PatientInfoOuterModel>> getListByDoctorTime(@Query("lastPullTime") String lastPullTime);

    /**
     * 获取中药处方信息
     */
    @POST("tcmRx/info")
    Observable<BaseResponse<ChineseMedicinePrescription>> getChineseMedicineInfo(@Body HashMap<String, Object> params);

    /**
     * 获取草稿处方
     */
    @FormUrlEncoded
    @POST("tcmRx/modify")
    Observable<BaseResponse<ChineseMedicinePrescription>> editPrescription(@Field("prescriptionId") String prescriptionId);

    /**
     * 获取处方详情
     */
    @GET("api/prescription/v1/detailDoctorExtension")
    Observable<BaseResponse<ChineseMedicinePrescription>> getChinesePrescriptionDetail(@Query("prescriptionId") String prescriptionId);

    /**
     * 获取物流信息
     */
    @GET("api/prescription/v1/logistics")
    Observable<BaseResponse<SeeLogisticsDetailInfo>> getLogistics(@Query("prescriptionId") String prescriptionId);

    /**
     * 获取处方列表
     */
    @POST("rx/history")
    Observable<BaseResponse<PrescriptionCNHistoryInfo>> getChinesePrescriptionHistory(@Body HashMap<String, Object> params);

    /**
     * 发送处方
     */
    @POST("tcmRx/send")
    Observable<BaseResponse<PrescriptionRxStatus>> sendPrescriptionInfo(@Body ChineseMedicineSaveInfo saveInfo);


    /**
     * Takes the same ChineseMedicineSaveInfo body as sendPrescriptionInfo but posts to a save path
     * and returns no status. A caller that needs PrescriptionRxStatus has to use
     * sendPrescriptionInfo.
     */
    @POST("tcmRx/savePrescriptionInfo")
    Observable<BaseResponse<Void>> savePrescriptionInfo(@Body ChineseMedicineSaveInfo saveInfo);


    /**
     * 作废处方
     */
    @FormUrlEncoded
    @POST("api/prescription/v1/invalidate")
    Observable<BaseResponse<Void>> cancelPrescription(@Field("prescriptionId") String prescriptionId);

    /**
     * Posts a HashMap body to the hidden path, so the caller supplies the key names.
     * cancelPrescription, by contrast, sends a single prescriptionId form field.
     */
    @POST("api/prescription/v1/hidden")
    Observable<BaseResponse<Void>> deleteChinesePrescription(@Body HashMap<String, Object> params);

    /**
     * Paged by limit then page, while getRecommendImportList takes page then limit. Both are ints,
     * so a swapped call still compiles and sends limit 1, page 20 instead of limit 20, page 1.
     */
    @GET("apply/autoDrugPageList")
    Observable<BaseResponse<AutoDrugListModel>> getAutoContinueDrugList(@Query("limit") int limit, @Query("page") int page);

    @POST("api/prescription/drugSpecialHistory")
    Observable<BaseResponse<DrugSpecialHistoryModel>> drugSpecialHistory(@Body HashMap<String, Object> params);

    @GET("apply/recommendImportList")
    Observable<BaseResponse<AutoDrugListModel>> getRecommendImportList(@Query("page") int page, @Query("limit") int limit);

    /**
     * productIds travels as one form string and recommendAllFlag as text, so the caller decides
     * how the ids are joined and what the flag holds. This posts under api/apply, while the two
     * list reads use apply/ without api.
     */
    @FormUrlEncoded
    @POST("api/apply/autoDrug/add")
    Observable<BaseResponse<Void>> addAutoDrug(@Field("productIds") String productIds, @Field("recommendAllFlag") String recommendAllFlag);

    /**
     * Removes one product by a single productId field, whereas addAutoDrug takes its ids in one
     * combined string.
     */
    @FormUrlEncoded
    @POST("api/apply/autoDrug/remove")
    Observable<BaseResponse<Void>> removeAutoContinueDrug(@Field("productId") String productId);


}
