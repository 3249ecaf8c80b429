/*
 * Builds request parameters for many server calls from static methods. Each method puts its fields
 * into a new HashMap and passes that map, an Action constant and the caller's listener to
 * ApiImpl.get, post or upload. Nothing is stored between calls, so the methods can run in any
 * order, and results arrive only through the listener. Several methods fill doctorId, userId or
 * inviteUserId from Session.getUserId() instead of taking it as an argument, so they use whatever
 * user id the session holds at call time.
 */
package cn.ralvonia.hospital.network;

import android.text.TextUtils;

import cn.ralvonia.hospital.Session;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * Static request builders of the older screens: each call fills a fresh map with the field names
 * its Action expects and hands it to ApiImpl; the parsed result reaches the listener.
 */
public class Api {

    /**
     * 上传图片
     *
     * @param userId     医生id
     * @param picType    图片类型
     * @param deviceUuid 设备号
     * @param file       本地图片路径
     */
    public static void uploadImage(String userId, String picType, String deviceUuid, String file, ResponseListener listener) {
        // This is the only method that uses ApiImpl.upload; the file entry is the path string
        // itself.
        HashMap<String, Object> param = new HashMap<>();
        param.put("userId", userId);
        param.put("deviceUuid", deviceUuid);
        param.put("picType", picType);
        param.put("file", file);
        ApiImpl.upload(Action.UPLOAD_IMAGE_USER, param, listener);
    }

    /**
     * 提交认证图片信息
     */
    public static void submitUserImageInfo(List<Integer> picTypes, ResponseListener listener) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("userId", Session.getUserId());
        // The list is wrapped in an org.json JSONArray so picTypes goes out as one array value,
        // for example [1, 2], rather than as separate keys.
        param.put("picTypes", new JSONArray(picTypes));
        ApiImpl.post(Action.SUBMIT_USER_IMAGE_INFO_USER, param, listener);
    }

    /**
     * 提交医生证书审核
     */
    public static void submitDoctorCertificate(int auditType, ResponseListener listener) {
        HashMap<String, Object> param = new HashMap<>();
        // Only auditType is sent; no user id is added to this map.
        param.put("auditType", auditType);
        ApiImpl.post(Action.SUBMIT_DOCTOR_CERTIFICATE_USER, param, listener);
    }

    /**
     * 医生信息
     */
    public static void getHospitalUserInfo(String userId, ResponseListener listener) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("userId", userId);
        // The caller supplies userId here, unlike getDoctorStatus, which reads it from Session, so
        // this can ask about any doctor id.
        ApiImpl.get(Action.DORCTOR_INFO_USER, param, listener);
    }

    /**
     * 医生审核状态
     */
    public static void getDoctorStatus(ResponseListener listener) {
        HashMap<String, Object> param = new HashMap<>();
        // Reads the user id from Session on every call, so a change of session user is picked up
        // with no other state to reset.
        param.put("userId", Session.getUserId());
        ApiImpl.get(Action.DOCTOR_STATUS_USER, param, listener);
    }

    /**
     * 提交医生简介
     *
     * @param introduce 简介
     * @param strong    擅长
     * @param comment   备注
     */
    public static void submitDoctorIntroduce(String introduce, String strong, String comment, ResponseListener listener) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("userId", Session.getUserId());
        param.put("introduce", introduce);
        // The strong argument is sent under the key skill, so the parameter name and the field
        // name differ.
        param.put("skill", strong);
        param.put("comment", comment);
        ApiImpl.post(Action.SUBMIT_INTRODUCE_USER, param, listener);
    }

    /**
     * 获取医生简介
     */
    public static void getDoctorIntroduce(ResponseListener listener) {
        // No map is built; this overload of ApiImpl.get takes only the action and the listener.
        ApiImpl.get(Action.GET_INTRODUCE_USER, listener);
    }

    /**
     * 保存问诊费用与接诊状态；为空的项不提交
     */
    public static void saveAskManagerState(String askFee, String reAskFee, List<Integer> receptionTimes, String status, ResponseListener listener) {
        HashMap<String, Object> param = new HashMap<>();
        // TextUtils.isEmpty is true for both null and "", so either value leaves the key out
        // entirely, which is not the same as sending an empty string.
        if (!TextUtils.isEmpty(askFee)) {
            param.put("askFee", askFee);
        }
        if (!TextUtils.isEmpty(reAskFee)) {
            param.put("reAskFee", reAskFee);
        }
        // Only null is left out here; an empty list still goes as an empty array,
        // receptionTimeCode = [].
        if (receptionTimes != null) {
            param.put("receptionTimeCode", new JSONArray(receptionTimes));
        }
        if (!TextUtils.isEmpty(status)) {
            param.put("showStatus", status);
        }
        ApiImpl.post(Action.SAVE_ASK_MANAGER_INFO_CORE, param, listener);
    }

    /**
     * 网医接诊记录
     */
    public static void getAidHistory(ResponseListener listener) {
        // Posts an empty map, so no field is sent with this request.
        ApiImpl.post(Action.GET_AID_HISTORY_ASK, new HashMap<>(), listener);
    }

    /**
     * 保存网医接诊状态
     */
    public static void saveStatus(int status, ResponseListener listener) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("doctorId", Session.getUserId());
        // status is put as an Integer, so it is not turned into text before being handed on.
        param.put("status", status);
        ApiImpl.post(Action.SAVE_AID_STATUS_USER, param, listener);
    }

    /**
     * 邀请患者完善病史
     */
    public static void inviteMedicalHistory(String doctorId, String patientId, ResponseListener listener) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("doctorId", doctorId);
        param.put("patientId", patientId);
        ApiImpl.post(Action.INVITE_MEDICALHISTORY_ASK, param, listener);
    }

    /**
     * 诊断联想
     */
    public static void getDiseaseSuggest(String keyword, int searchType, int pageSize, int diagnoseType, ResponseListener listener) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("keyword", keyword);
        param.put("searchType", searchType);
        param.put("pageSize", pageSize);
        // pageNum is fixed at 1, so only the first page of suggestions, pageSize items long, is
        // ever requested; keyword is sent even when it is empty.
        param.put("pageNum", 1);
        param.put("diagnoseType", diagnoseType);
        ApiImpl.get(Action.GET_DISEASE_SUGGEST_ENDWITH_BJ, param, listener);
    }

    /**
     * 是否为医生的患者
     */
    public static void checkPatient(String patientAccId, String patientId, ResponseListener listener) {
        HashMap<String, Object> param = new HashMap<>();
        // Uses ApiImpl.get; doctorId is the session user, while both patient ids come from the
        // caller.
        param.put("doctorId", Session.getUserId());
        param.put("patientAccId", patientAccId);
        param.put("patientId", patientId);
        ApiImpl.get(Action.MYDOCTOR_CHECKPATIENT_PRESCRIPTION, param, listener);
    }

    /**
     * 绑定医患关系
     */
    public static void bindDoctorPatient(String patientAccId, String patientId, String patientType, String doctorAccId, ResponseListener listener) {
        // Sent with ApiImpl.get; doctorId comes from Session, while doctorAccId is the caller's.
        HashMap<String, Object> param = new HashMap<>();
        param.put("doctorId", Session.getUserId());
        param.put("patientAccId", patientAccId);
        param.put("patientId", patientId);
        param.put("patientType", patientType);
        param.put("doctorAccId", doctorAccId);
        ApiImpl.get(Action.HOSPITAL_USER_BIND_DOCTOR_PATIENT_USER, param, listener);
    }

    /**
     * 删除草稿并填写问诊
     */
    public static void delDraftAndFillAsk(String patientAccId, String patientId, String doctorAccId, int askType, ResponseListener listener) {
        // Shares askParam with saveAsk, so both actions get the same five fields, and a field
        // added there reaches both.
        ApiImpl.post(Action.ASKOP_DELDRAFTANDFILLASK_ASK, askParam(patientAccId, patientId, doctorAccId, askType), listener);
    }

    /**
     * 新建问诊
     */
    public static void saveAsk(String patientAccId, String patientId, String doctorAccId, int askType, ResponseListener listener) {
        ApiImpl.post(Action.ASKOP_SAVEASK_ASK, askParam(patientAccId, patientId, doctorAccId, askType), listener);
    }

    /**
     * Builds the common inquiry map: doctorId from Session plus the caller's patient and doctor
     * account ids and askType. A fresh map is made per call, so one request's fields never carry
     * into another.
     */
    private static HashMap<String, Object> askParam(String patientAccId, String patientId, String doctorAccId, int askType) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("doctorId", Session.getUserId());
        param.put("patientAccId", patientAccId);
        param.put("patientId", patientId);
        param.put("doctorAccId", doctorAccId);
        param.put("askType", askType);
        return param;
    }

    /**
     * 患者处方记录（分页）
     */
    public static void getPrescriptionRecord(String patientId, ResponseListener listener, int page, int limit) {
        // Unlike most methods here, page and limit follow the listener in the argument list, and
        // page comes before limit.
        HashMap<String, Object> param = new HashMap<>();
        param.put("patientId", patientId);
        param.put("page", page);
        param.put("limit", limit);
        ApiImpl.post(Action.PRESCRIPTION_HISTORY_PRESCRIPTION, param, listener);
    }

    /**
     * 邀请患者二维码
     */
    public static void getInvestPatientQrcode(ResponseListener listener) {
        ApiImpl.get(Action.GET_INVEST_PATIENT_QRCODE_USER, listener);
    }

    /**
     * 邀请医生记录（分页）
     */
    public static void getInviteDoctorRecord(String keyword, int inviteType, int page, int limit, ResponseListener listener) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("inviteUserId", Session.getUserId());
        // An empty keyword is left out, so the list is not filtered by text; inviteType is sent
        // under the key level.
        if (!TextUtils.isEmpty(keyword)) {
            param.put("keyword", keyword);
        }
        param.put("level", inviteType);
        param.put("page", page);
        param.put("limit", limit);
        ApiImpl.get(Action.GET_INVITE_DOCTOR_RECORD_USER, param, listener);
    }

    /**
     * 评价详情
     */
    public static void appraiseDetail(String askId, ResponseListener listener) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("askId", askId);
        ApiImpl.get(Action.APPRAISE_DETAIL_ASK, param, listener);
    }

    /**
     * 配置信息
     */
    public static void configInfo(ResponseListener listener) {
        ApiImpl.get(Action.INFO_CORE, listener);
    }

    /**
     * 加入自动续方药品
     */
    public static void addDrugToAuto(String productIds, int recommendAllFlag, ResponseListener listener) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("productIds", productIds);
        // productIds goes as one string value, unlike the JSONArray lists above.
        param.put("recommendAllFlag", recommendAllFlag);
        ApiImpl.post(Action.AUTODRUG_ADD_PRESCRIPTION, param, listener);
    }

    /**
     * 加入常用药
     */
    public static void drugAdd(String doctorId, String productId, ResponseListener listener) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("doctorId", doctorId);
        param.put("productId", productId);
        // doctorId comes from the caller here instead of Session, so the caller decides whose
        // common drug list is changed.
        ApiImpl.post(Action.DRUGADD_PRESCRIPTION, param, listener);
    }

    /**
     * 问诊中的处方信息
     */
    public static void getPrescriptionInfo(String askId, String doctorId, ResponseListener listener) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("askId", askId);
        // As in drugAdd, doctorId is an argument here rather than read from Session.
        param.put("doctorId", doctorId);
        ApiImpl.get(Action.INFO_PRESCRIPTION, param, listener);
    }

    /**
     * 处方详情
     */
    public static void prescriptionDetail(String prescriptionId, ResponseListener listener) {
        HashMap<String, Object> param = new HashMap<>();
        // Each detail lookup puts a single key, named for the id it takes, into the map.
        param.put("prescriptionId", prescriptionId);
        ApiImpl.get(Action.PRESCRIPTION__PRESCRIPTION, param, listener);
    }

    /**
     * 续方申请详情
     */
    public static void applyDetail(String applyCode, ResponseListener listener) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("applyCode", applyCode);
        ApiImpl.get(Action.APPLYDETAIL_PRESCRIPTION, param, listener);
    }

    /**
     * 处方快照详情
     */
    public static void snapshotDetail(String snapshotCode, ResponseListener listener) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("snapshotCode", snapshotCode);
        ApiImpl.get(Action.GET_PRESCRIPTION_SNAPSHOT_PRESCRIPTION, param, listener);
    }

    /**
     * 开处方所需的处方类型列表
     */
    public static void getRXList(String prescriptionId, ResponseListener listener) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("prescriptionId", prescriptionId);
        ApiImpl.get(Action.RX_LIST_PRESCRIPTION, param, listener);
    }

    /**
     * 医生开关
     */
    public static void getDoctorSwitch(String switchType, ResponseListener listener) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("switchType", switchType);
        ApiImpl.get(Action.FIND_DOCTOR_SWITCH_USER, param, listener);
    }

    /**
     * 当前处方
     */
    public static void getPrescriptionCurrent(String prescriptionId, String recipeCartId, ResponseListener listener) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("prescriptionId", prescriptionId);
        // Both ids are put even when null, since HashMap accepts null values; what happens to them
        // afterwards is up to ApiImpl.
        param.put("recipeCartId", recipeCartId);
        ApiImpl.get(Action.CURRENT_PRESCRIPTION, param, listener);
    }
}
