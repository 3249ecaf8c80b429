/*
 * Declares Retrofit endpoints for a doctor's patient groups, group message sending, consultation
 * (ask) creation and acceptance, and archive or health-info invitations. Every method returns an
 * rx Observable of BaseResponse around its payload type, with Void or Object where no typed
 * payload is read. Reads are GETs with @Query values; writes are either form-encoded POSTs with
 * named @Field values or POSTs whose HashMap<String, Object> @Body carries keys the interface does
 * not fix, so callers must supply whatever keys the server expects. saveAsk, saveAskDraft,
 * deleteDraftAndFillAsk, createFreeVisit and saveAskWithPaySign all answer with SaveAskResponse.
 */
package app.clinic.request.api;

import cn.ralvonia.hospital.model.AidHistory;
import cn.ralvonia.hospital.model.DoctorGroup;
import cn.ralvonia.hospital.model.Patient;
import cn.ralvonia.hospital.model.PatientGrouping;
import cn.ralvonia.hospital.model.PatientGroupingModel;
import cn.ralvonia.hospital.model.PatientRecord;
import cn.ralvonia.hospital.model.SaveAskResponse;
import cn.ralvonia.hospital.model.SendingHistory;

import com.ralvonia.bj.network.impl.responses.BaseResponse;

import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Group-patient listings come back in two shapes: a flat List, or a TreeMap keyed by string, whose
 * iteration follows the keys' natural sort order no matter the order in the response (for keys "B"
 * and "A" a loop yields "A" first). Paging types are not uniform: listEndedAsks takes limit and
 * page as Strings, while listSendingHistories takes them as ints. renameGroup returns a raw
 * BaseResponse, so its payload is untyped.
 */
public interface DoctorGroupApi {

    /**
     * 查询已结束的问诊
     */
    @GET("api/ask/doctorPatientEndAsk")
    Observable<BaseResponse<List<AidHistory>>> listEndedAsks(@Query("patientId") String patientId,
                                                      @Query("limit") String limit,
                                                      @Query("page") String page);

    /**
     * 获取分组下排序后的患者
     */
    @GET("api/doctor/groups/groupPatientSort")
    Observable<BaseResponse<TreeMap<String, List<Patient>>>> listGroupPatientsSorted(@Query("groupId") String groupId);

    /**
     * 删除草稿并生成问诊
     *
     * @param requestParams
     */
    @POST("api/askOp/delDraftAndFillAsk")
    Observable<BaseResponse<SaveAskResponse>>
    deleteDraftAndFillAsk(@Body HashMap<String, Object> requestParams);

    /**
     * 批量添加患者到分组
     */
    @POST("api/doctor/groups/patients")
    Observable<BaseResponse<Void>> addPatientsToGroup(@Body HashMap<String, Object> requestParams);

    /**
     * 获取群发历史
     */
    @GET("api/doctor/groups/sending/history")
    Observable<BaseResponse<List<SendingHistory>>> listSendingHistories(@Query("doctorId") String doctorId,
                                                                 @Query("limit") int limit,
                                                                 @Query("page") int page);

    /**
     * 获取分组下的患者
     */
    @GET("api/doctor/groups/groupPatientList")
    Observable<BaseResponse<List<Patient>>> listGroupPatients(@Query("groupId") String groupId);

    /**
     * 更新患者所属分组
     */
    @POST("api/doctor/groups/upBelongGroups")
    Observable<BaseResponse<Object>> updateBelongGroups(@Body HashMap<String, Object> requestParams);

    /**
     * 从分组移除患者
     */
    @POST("api/doctor/groups/dePatients")
    Observable<BaseResponse<Void>> removePatients(@Body HashMap<String, Object> requestParams);

    /**
     * 重命名分组
     */
    @FormUrlEncoded
    @POST("api/doctor/groups/edGroupName")
    Observable<BaseResponse> renameGroup(@Field("id") String id, @Field("groupName") String groupName);
    /**
     * 获取群发次数
     */
    @GET("api/doctor/groups/sending/count")
    Observable<BaseResponse<String>> getSendingCount();

    /**
     * 查询档案
     *
     * @param doctorId
     * @param patientId
     * @return 档案列表
     */
    @GET("doctorPatient/archiveExist")
    Observable<BaseResponse<List<PatientRecord>>> listArchives(@Query("doctorId") String doctorId, @Query("patientId") String patientId);

    /**
     * Sends only a patient id; unlike listArchives, which passes both doctorId and patientId, no
     * doctor id is given as a parameter here. It shares the List<DoctorGroup> result type with
     * listDoctorGroups, which takes no arguments at all.
     */
    @GET("api/doctor/groups/getByDoctorSignGroup")
    Observable<BaseResponse<List<DoctorGroup>>> listDoctorGroupsBySign(@Query("patientId") String patientId);

    @Deprecated
    @POST("doctor/groupSend")
    Observable<BaseResponse<Void>> sendGroupMessage(@Body HashMap<String, Object> requestParams);

    /**
     * 开启免费问诊
     */
    @POST("api/askOp/freeVisit")
    Observable<BaseResponse<SaveAskResponse>> createFreeVisit(@Body HashMap<String, Object> requestParams);

    /**
     * 上报邀请的患者
     */
    @GET("api/patient/invitedReport")
    Observable<BaseResponse<Void>> reportInvitedPatient(@Query("patientId") String patientId);

    /**
     * 获取其他分组的患者
     */
    @GET("api/doctor/groups/otherGroupPatients")
    Observable<BaseResponse<TreeMap<String, List<Patient>>>> listOtherGroupPatients(@Query("groupId") String groupId);

    @FormUrlEncoded
    @POST("api/doctor/groups/patientGroup")
    Observable<BaseResponse<DoctorGroup>> createPatientGroup(@Field("groupName") String groupName);

    /**
     * 获取分组列表
     */
    @GET("api/doctor/groups/doctorGroups")
    Observable<BaseResponse<List<DoctorGroup>>> listDoctorGroups();

    /**
     * 保存问诊
     *
     * @param requestParams
     * @return
     */
    @POST("api/ask/v1/saveAsk")
    Observable<BaseResponse<SaveAskResponse>> saveAsk(@Body HashMap<String, Object> requestParams);

    /**
     * 获取所有分组列表
     */
    @GET("api/doctor/getAllGroupsListByTime")
    Observable<BaseResponse<PatientGroupingModel>> getGroupsByTime(@Query("lastPullTime") String lastPullTime);

    /**
     * 邀请患者建档
     */
    @FormUrlEncoded
    @POST("api/doctor/invite/archive")
    Observable<BaseResponse<Void>> archivePatient(@Field("doctorId") String doctorId, @Field("patientId") String patientId);

    /**
     * 医生群发消息
     */
    @POST("v2/doctor/groups/sending")
    Observable<BaseResponse<Void>> sendToGroups(@Body HashMap<String, Object> requestParams);

    /**
     * 获取分组后的患者
     */
    @GET("api/doctor/groups/groupPatients")
    Observable<BaseResponse<List<PatientGrouping>>> listGroupedPatients();

    /**
     * 删除分组
     */
    @FormUrlEncoded
    @POST("api/doctor/groups/dePatientGroup")
    Observable<BaseResponse<Object>> deleteGroup(@Field("id") String id);

    /**
     * 获取群发信息
     */
    @GET("api/doctor/groups/sending")
    Observable<BaseResponse<SendingHistory>> getSendingDetail(@Query("id") String id);

    /**
     * 接诊
     */
    @POST("api/askOp/acceptAsk")
    Observable<BaseResponse<String>> acceptAsk(@Body HashMap<String, Object> requestParams);

    /**
     * 邀请完善健康信息
     */
    @FormUrlEncoded
    @POST("api/doctor/invite/improveHealthInfo")
    Observable<BaseResponse<Void>> improveHealthInfo(@Field("archiveId") String archiveId, @Field("patientId") String patientId);

    /**
     * 保存问诊草稿 (same body as saveAsk)
     */
    @POST("api/ask/v1/saveAskDraft")
    Observable<BaseResponse<SaveAskResponse>> saveAskDraft(@Body HashMap<String, Object> requestParams);

    /**
     * 提交问诊请求 with a paySign over the body (same body as saveAsk plus paySign)
     */
    @POST("api/ask/v1/saveAskWithPaySign")
    Observable<BaseResponse<SaveAskResponse>> saveAskWithPaySign(@Body HashMap<String, Object> requestParams);
}
