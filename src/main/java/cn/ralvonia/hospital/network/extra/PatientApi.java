/*
 * Declares Retrofit endpoints for a doctor's patient side: accepting and drafting asks, managing
 * patient groups and moving patients between them, group messaging and its history, invitations
 * and patient lists. Each method returns an RxJava 1 Observable of BaseResponse, and the request
 * runs when that Observable is subscribed. Many group calls take a loose HashMap body, so the key
 * names there are defined by the caller rather than by a model class.
 */
package cn.ralvonia.hospital.network.extra;

import cn.ralvonia.hospital.model.AidHistory;
import cn.ralvonia.hospital.model.DoctorGroup;
import cn.ralvonia.hospital.model.Patient;
import cn.ralvonia.hospital.model.PatientGrouping;
import cn.ralvonia.hospital.model.PatientGroupingModel;
import cn.ralvonia.hospital.model.SaveAskResponse;
import cn.ralvonia.hospital.model.SendingHistory;

import com.ralvonia.bj.network.impl.responses.BaseResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Every path here is relative, starting with api/ or doctor/, so each is appended to the base
 * URL's path. groupsSending is marked deprecated, while groupMsgSending posts to
 * api/doctor/groups/sending.
 */
public interface PatientApi {

    /**
     * 接收患者
     */
    @POST("api/askOp/acceptAsk")
    Observable<BaseResponse<String>> acceptAsk(@Body Map<String, Object> params);

    //分组管理

    /**
     * 患者添加分组
     */
    @POST("api/doctor/groups/patients")
    Observable<BaseResponse<Void>> addPatientsToGroup(@Body HashMap<String, Object> params);


    /**
     * 患者移除分组
     */
    @POST("api/doctor/groups/dePatients")
    Observable<BaseResponse<Void>> delPatientsFromGroup(@Body HashMap<String, Object> params);

    /**
     * 选择分组数据
     */
    @GET("api/doctor/groups/groupPatients")
    Observable<BaseResponse<List<PatientGrouping>>> selectSendingPatients();

    /**
     * 换组操作
     */
    @POST("api/doctor/groups/upBelongGroups")
    Observable<BaseResponse<Object>> changeGroups(@Body HashMap<String, Object> params);

    /**
     * 重命名分组
     */
    @FormUrlEncoded
    @POST("api/doctor/groups/edGroupName")
    Observable<BaseResponse> changeGroupName(@Field("id") String groupId, @Field("groupName") String groupName);

    /**
     * Sends the group id as a single form field. The result is typed Object, so any payload
     * reaches the caller untyped.
     */
    @FormUrlEncoded
    @POST("api/doctor/groups/dePatientGroup")
    Observable<BaseResponse<Object>> deleteDoctorGroup(@Field("id") String groupId);

    /**
     * Takes only the group name as a form field and parses the response into a DoctorGroup.
     */
    @FormUrlEncoded
    @POST("api/doctor/groups/patientGroup")
    Observable<BaseResponse<DoctorGroup>> addDoctorGroup(@Field("groupName") String groupName);

    /**
     * Lists the doctor's groups with no parameters and no paging.
     */
    @GET("api/doctor/groups/doctorGroups")
    Observable<BaseResponse<List<DoctorGroup>>> getDoctorGroup();


    /**
     * Returns the same List of DoctorGroup type as getDoctorGroup, but sends a patientId query.
     */
    @GET("api/doctor/groups/getByDoctorSignGroup")
    Observable<BaseResponse<List<DoctorGroup>>> getDoctorGroupPatient(@Query("patientId") String patientId);

    /**
     * 群发消息
     */
    @POST("api/doctor/groups/sending")
    Observable<BaseResponse<Void>> groupMsgSending(@Body HashMap<String, Object> params);
    /**
     * 群发消息
     */
    @Deprecated
    @POST("doctor/groupSend")
    Observable<BaseResponse<Void>> groupsSending(@Body HashMap<String, Object> params);

    /**
     * 群发消息历史
     */
    @GET("api/doctor/groups/sending/history")
    Observable<BaseResponse<List<SendingHistory>>> groupSendingHistory(@Query("doctorId") String doctorId, @Query("limit") int limit, @Query("page") int page);

    /**
     * 群发消息详情
     */
    @GET("api/doctor/groups/sending")
    Observable<BaseResponse<SendingHistory>> getGroupSendingDetail(@Query("id") String id);

    //已结束问诊列表
    @GET("api/ask/doctorPatientEndAsk")
    Observable<BaseResponse<List<AidHistory>>> getChatRecordList(@Query("patientId") String patientId, @Query("limit") String pagesize, @Query("page") String currpage);

    /**
     * 获取群发消息数目
     */
    @GET("api/doctor/groups/sending/count")
    Observable<BaseResponse<String>> getSendingCount();

    /**
     * 查询医生的用户列表
     */
    @GET("api/doctor/getAllGroupsListByTime")
    Observable<BaseResponse<PatientGroupingModel>> getAllGroupsListByTime(@Query("lastPullTime") String lastPullTime);

    /**
     * 发起家庭阿姨邀请
     */
    @FormUrlEncoded
    @POST("api/doctor/invite/archive")
    Observable<BaseResponse<Void>> inviteVisitingPerson(@Field("doctorId") String doctorId, @Field("patientId") String patientId);

    /**
     * Sends archiveId and patientId as form fields. A null value is omitted from the form rather
     * than sent empty.
     */
    @FormUrlEncoded
    @POST("api/doctor/invite/improveHealthInfo")
    Observable<BaseResponse<Void>> improveHealthInfo(@Field("archiveId") String archiveId, @Field("patientId") String patientId);

    /**
     * Returns one group's patients as a flat list. otherGroupPatients and groupPatientSort take
     * the same groupId but return a TreeMap, which keeps its String keys in sorted order.
     */
    @GET("api/doctor/groups/groupPatientList")
    Observable<BaseResponse<List<Patient>>> getPatientList(@Query("groupId") String groupId);

    /**
     * 免费问药票
     */
    @POST("api/askOp/freeVisit")
    Observable<BaseResponse<SaveAskResponse>> freeVisit(@Body Map<String, Object> params);

    /**
     * 保存草稿问诊
     */
    @POST("api/ask/saveAsk")
    Observable<BaseResponse<SaveAskResponse>> saveAsk(@Body Map<String, Object> params);

    /**
     * 删除草稿问诊
     */
    @POST("api/askOp/delDraftAndFillAsk")
    Observable<BaseResponse<SaveAskResponse>> delDraftAndFillAsk(@Body Map<String, Object> params);

    /**
     * 获取其他分组病人
     */
    @GET("api/doctor/groups/otherGroupPatients")
    Observable<BaseResponse<TreeMap<String, List<Patient>>>> otherGroupPatients(@Query("groupId") String groupId);

    /**
     * 获取分组病人
     */
    @GET("api/doctor/groups/groupPatientSort")
    Observable<BaseResponse<TreeMap<String, List<Patient>>>> groupPatientSort(@Query("groupId") String groupId);
}
