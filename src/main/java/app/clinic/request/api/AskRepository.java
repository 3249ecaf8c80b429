/*
 * Builds request maps for consultation calls and sends them through ApiFactory, or through
 * InterrogationManager for the latest-consultation query. Each call returns an RxJava 1 Observable
 * that ResponseMapper.extractData unwraps into the declared result type. Every method is static,
 * keeps no state and creates a fresh HashMap per call. The save methods always send doctorId,
 * patientId, patientName and askType, and add optional strings only when they are non-empty.
 * saveAsk, saveAskDraft and saveAskWithPaySign build the same map; they differ only in the
 * endpoint they call, and the last one also adds a signature.
 */
package app.clinic.request.api;

import android.text.TextUtils;

import cn.ralvonia.hospital.model.SaveAskResponse;

import com.ralvonia.imshell.net.entity.JKIMLatestInterrogation;

import app.hospital.common.SignUtils;

import lib.common.im.interrogation.InterrogationManager;

import lib.common.network.support.callback.ResponseMapper;

import java.util.HashMap;

import rx.Observable;

/**
 * Description: 问诊回话数据仓库
 *
 */

public class AskRepository {
    /**
     * 问诊回话
     */
    public static Observable<String> getVisitInfo(String doctorId, String patientId, String isVisit) {
        // isVisit is passed through as a string without checks, and a null value for any of the
        // three arguments goes into the map as it is.
        HashMap<String, Object> params = new HashMap<>();
        params.put("doctorId", doctorId);
        params.put("patientId", patientId);
        params.put("isVisit", isVisit);
        return ApiFactory.getInstance()
                       .acceptAsk(params)
                       .map(ResponseMapper::extractData);
    }

    /**
     * 提交问诊请求
     */
    public static Observable<SaveAskResponse> saveAsk(String doctorId, String patientId, String patientName, int askType, String archiveId, String age, String sex) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("doctorId", doctorId);
        params.put("patientId", patientId);
        params.put("patientName", patientName);
        // askType is an int, so it is boxed and always sent, even when it is 0.
        params.put("askType", askType);

        // TextUtils.isEmpty is true for both null and the empty string, so either one leaves
        // archiveId out of the request rather than sending an empty value; age and sex below
        // follow the same rule.
        if (!TextUtils.isEmpty(archiveId)) {
            params.put("archiveId", archiveId);
        }

        if (!TextUtils.isEmpty(age)) {
            params.put("age", age);
        }

        if (!TextUtils.isEmpty(sex)) {
            params.put("sex", sex);
        }

        return ApiFactory.getInstance()
                       .saveAsk(params)
                       .map(ResponseMapper::extractData);
    }


    /**
     * 发起免费回访
     */
    public static Observable<SaveAskResponse> saveFreeVisit(String doctorId, String patientId, String patientName, int askType, String remark, String tag, String diagnosisTemplateId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("doctorId", doctorId);
        params.put("patientId", patientId);
        params.put("patientName", patientName);
        params.put("askType", askType);

        // Empty values leave the key out, as in saveAsk.
        if (!TextUtils.isEmpty(remark)) {
            params.put("remark", remark);
        }

        if (!TextUtils.isEmpty(tag)) {
            params.put("tag", tag);
        }

        if (!TextUtils.isEmpty(diagnosisTemplateId)) {
            params.put("diagnosisTemplateId", diagnosisTemplateId);
        }

        return ApiFactory.getInstance()
                       .createFreeVisit(params)
                       .map(ResponseMapper::extractData);
    }

    /**
     * 保存问诊草稿
     */
    public static Observable<SaveAskResponse> saveAskDraft(String doctorId, String patientId, String patientName, int askType, String archiveId, String age, String sex) {
        // This builds the same map as saveAsk; only the endpoint, saveAskDraft, differs.
        HashMap<String, Object> params = new HashMap<>();
        params.put("doctorId", doctorId);
        params.put("patientId", patientId);
        params.put("patientName", patientName);
        params.put("askType", askType);

        if (!TextUtils.isEmpty(archiveId)) {
            params.put("archiveId", archiveId);
        }

        if (!TextUtils.isEmpty(age)) {
            params.put("age", age);
        }

        if (!TextUtils.isEmpty(sex)) {
            params.put("sex", sex);
        }

        return ApiFactory.getInstance()
                       .saveAskDraft(params)
                       .map(ResponseMapper::extractData);
    }

    /**
     * 获取最新问诊信息
     */
    public static Observable<JKIMLatestInterrogation> getLatestInterrogation(String doctorId, String patientId) {
        // No map is built here: the two ids go to InterrogationManager with fixed second and
        // fourth arguments, and the result is still unwrapped by extractData.
        return InterrogationManager.get()
                       .getLatestInterrogation(doctorId, "0", patientId, "1")
                       .map(ResponseMapper::extractData);
    }

    /**
     * 提交问诊请求，该接口携带paySign参数
     */
    public static Observable<SaveAskResponse> saveAskWithPaySign(String doctorId, String patientId, String patientName, int askType, String archiveId, String age, String sex) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("doctorId", doctorId);
        params.put("patientId", patientId);
        params.put("patientName", patientName);
        params.put("askType", askType);

        if (!TextUtils.isEmpty(archiveId)) {
            params.put("archiveId", archiveId);
        }

        if (!TextUtils.isEmpty(age)) {
            params.put("age", age);
        }

        if (!TextUtils.isEmpty(sex)) {
            params.put("sex", sex);
        }

        // The signature is computed from the map after the optional keys are added and before
        // paySign itself is inserted. A parameter added or changed after this line would therefore
        // not be reflected in the sign result.
        String paySign = SignUtils.sign(params, "PAY_SIGN_KEY_PLACEHOLDER");
        params.put("paySign", paySign);

        return ApiFactory.getInstance()
                       .saveAskWithPaySign(params)
                       .map(ResponseMapper::extractData);
    }
}
