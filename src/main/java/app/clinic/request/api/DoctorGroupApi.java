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

import r.s.a_2;
import r.s.c_2;
import r.s.e_2;
import r.s.f_2;
import r.s.o_2;
import r.s.t_2;
import s.g_2;

/**
 * listEndedAsks passes limit and page as String while listSendingHistories uses int, so callers
 * convert before calling. listGroupPatientsSorted and listOtherGroupPatients return a TreeMap, so
 * iterating it visits keys in natural String order, with uppercase before lowercase, not in server
 * order. renameGroup returns a raw BaseResponse, so its payload is untyped.
 */
public interface DoctorGroupApi {

    /**
     * 查询已结束的问诊
     */
    @f_2("api/ask/doctorPatientEndAsk")
    g_2<BaseResponse<List<AidHistory>>> listEndedAsks(@t_2("patientId") String patientId,
                                                      @t_2("limit") String limit,
                                                      @t_2("page") String page);

    /**
     * 获取分组下排序后的患者
     */
    @f_2("api/doctor/groups/groupPatientSort")
    g_2<BaseResponse<TreeMap<String, List<Patient>>>> listGroupPatientsSorted(@t_2("groupId") String groupId);

    /**
     * 删除草稿并生成问诊
     *
     * @param requestParams
     */
    @o_2("api/askOp/delDraftAndFillAsk")
    g_2<BaseResponse<SaveAskResponse>>
    deleteDraftAndFillAsk(@a_2 HashMap<String, Object> requestParams);

    /**
     * 批量添加患者到分组
     */
    @o_2("api/doctor/groups/patients")
    g_2<BaseResponse<Void>> addPatientsToGroup(@a_2 HashMap<String, Object> requestParams);

    /**
     * 获取群发历史
     */
    @f_2("api/doctor/groups/sending/history")
    g_2<BaseResponse<List<SendingHistory>>> listSendingHistories(@t_2("doctorId") String doctorId,
                                                                 @t_2("limit") int limit,
                                                                 @t_2("page") int page);

    /**
     * 获取分组下的患者
     */
    @f_2("api/doctor/groups/groupPatientList")
    g_2<BaseResponse<List<Patient>>> listGroupPatients(@t_2("groupId") String groupId);

    /**
     * 更新患者所属分组
     */
    @o_2("api/doctor/groups/upBelongGroups")
    g_2<BaseResponse<Object>> updateBelongGroups(@a_2 HashMap<String, Object> requestParams);

    /**
     * 从分组移除患者
     */
    @o_2("api/doctor/groups/dePatients")
    g_2<BaseResponse<Void>> removePatients(@a_2 HashMap<String, Object> requestParams);

    /**
     * 重命名分组
     */
    @e_2
    @o_2("api/doctor/groups/edGroupName")
    g_2<BaseResponse> renameGroup(@c_2("id") String id, @c_2("groupName") String groupName);
    /**
     * 获取群发次数
     */
    @f_2("api/doctor/groups/sending/count")
    g_2<BaseResponse<String>> getSendingCount();

    /**
     * 查询档案
     *
     * @param doctorId
     * @param patientId
     * @return 档案列表
     */
    @f_2("doctorPatient/archiveExist")
    g_2<BaseResponse<List<PatientRecord>>> listArchives(@t_2("doctorId") String doctorId, @t_2("patientId") String patientId);

    /**
     * Takes a patientId and returns that patient's group list, unlike listDoctorGroups, which
     * takes no argument.
     */
    @f_2("api/doctor/groups/getByDoctorSignGroup")
    g_2<BaseResponse<List<DoctorGroup>>> listDoctorGroupsBySign(@t_2("patientId") String patientId);

    /**
     * Marked deprecated. sendToGroups takes the same HashMap type but posts to
     * v2/doctor/groups/sending, so the two differ by path.
     */
    @Deprecated
    @o_2("doctor/groupSend")
    g_2<BaseResponse<Void>> sendGroupMessage(@a_2 HashMap<String, Object> requestParams);

    /**
     * 开启免费问诊
     */
    @o_2("api/askOp/freeVisit")
    g_2<BaseResponse<SaveAskResponse>> createFreeVisit(@a_2 HashMap<String, Object> requestParams);

    /**
     * 上报邀请的患者
     */
    @f_2("api/patient/invitedReport")
    g_2<BaseResponse<Void>> reportInvitedPatient(@t_2("patientId") String patientId);

    /**
     * 获取其他分组的患者
     */
    @f_2("api/doctor/groups/otherGroupPatients")
    g_2<BaseResponse<TreeMap<String, List<Patient>>>> listOtherGroupPatients(@t_2("groupId") String groupId);

    /**
     * Only groupName is sent. The new group comes back as a DoctorGroup, while renameGroup and
     * deleteGroup identify a group by the field id.
     */
    @e_2
    @o_2("api/doctor/groups/patientGroup")
    g_2<BaseResponse<DoctorGroup>> createPatientGroup(@c_2("groupName") String groupName);

    /**
     * 获取分组列表
     */
    @f_2("api/doctor/groups/doctorGroups")
    g_2<BaseResponse<List<DoctorGroup>>> listDoctorGroups();

    /**
     * 保存问诊
     *
     * @param requestParams
     * @return
     */
    @o_2("api/ask/v1/saveAsk")
    g_2<BaseResponse<SaveAskResponse>> saveAsk(@a_2 HashMap<String, Object> requestParams);

    /**
     * 获取所有分组列表
     */
    @f_2("api/doctor/getAllGroupsListByTime")
    g_2<BaseResponse<PatientGroupingModel>> getGroupsByTime(@t_2("lastPullTime") String lastPullTime);

    /**
     * 邀请患者建档
     */
    @e_2
    @o_2("api/doctor/invite/archive")
    g_2<BaseResponse<Void>> archivePatient(@c_2("doctorId") String doctorId, @c_2("patientId") String patientId);

    /**
     * 医生群发消息
     */
    @o_2("v2/doctor/groups/sending")
    g_2<BaseResponse<Void>> sendToGroups(@a_2 HashMap<String, Object> requestParams);

    /**
     * 获取分组后的患者
     */
    @f_2("api/doctor/groups/groupPatients")
    g_2<BaseResponse<List<PatientGrouping>>> listGroupedPatients();

    /**
     * 删除分组
     */
    @e_2
    @o_2("api/doctor/groups/dePatientGroup")
    g_2<BaseResponse<Object>> deleteGroup(@c_2("id") String id);

    /**
     * 获取群发信息
     */
    @f_2("api/doctor/groups/sending")
    g_2<BaseResponse<SendingHistory>> getSendingDetail(@t_2("id") String id);

    /**
     * 接诊
     */
    @o_2("api/askOp/acceptAsk")
    g_2<BaseResponse<String>> acceptAsk(@a_2 HashMap<String, Object> requestParams);

    /**
     * 邀请完善健康信息
     */
    @e_2
    @o_2("api/doctor/invite/improveHealthInfo")
    g_2<BaseResponse<Void>> improveHealthInfo(@c_2("archiveId") String archiveId, @c_2("patientId") String patientId);
}
