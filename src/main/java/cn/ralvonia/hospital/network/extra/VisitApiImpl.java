/*
 * Static helpers that build consultation requests and unwrap their responses with
 * Pretreat::pretreat. getLatestInterrogation goes through the IM library's ApiClient. The other
 * three put doctorId, patientId and either patientName with askType or isVisit into a HashMap and
 * send it through ExtraApiClient's patient API.
 */
package cn.ralvonia.hospital.network.extra;

import cn.ralvonia.hospital.model.SaveAskResponse;
import cn.ralvonia.hospital.utils.SignUtils;

import com.ralvonia.bj.network.impl.Pretreat;
import com.jk.imlib.net.ApiClient;
import com.jk.imlib.net.entity.LatestInterrogation;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * 问诊相关 API 请求实现类
 */
public class VisitApiImpl {

    /**
     * 获取最近的一次问诊记录
     */
    public static Observable<LatestInterrogation> getLatestInterrogation(String patientId, String doctorId) {
        // The second and fourth arguments are fixed string literals; only patientId and doctorId
        // come from the caller.
        return ApiClient.getImLibApi().getLatestInterrogation(patientId, "0", doctorId, "1")
                .map(Pretreat::pretreat);
    }

    public static Observable<SaveAskResponse> saveAsk(String doctorId, String patientId,
                                                      String patientName, int payType) {
        Map<String, Object> params = new HashMap<>();
        params.put("doctorId", doctorId);
        params.put("patientId", patientId);
        params.put("patientName", patientName);
        // The payType argument travels under the key askType.
        params.put("askType", payType);
        // signValue receives the map while it holds exactly the four entries above, and its result
        // is then stored under paySign. A field put after this line would not be in the map at
        // signing time. Of these helpers, only saveAsk adds a sign.
        params.put("paySign", SignUtils.signValue(params, "test001"));
        return ExtraApiClient.getPatientApi()
                .saveAsk(params)
                .map(Pretreat::pretreat);
    }

    public static Observable<SaveAskResponse> delDraftAndFillAsk(String doctorId, String patientId,
                                                                 String patientName, int payType) {
        Map<String, Object> params = new HashMap<>();
        params.put("doctorId", doctorId);
        params.put("patientId", patientId);
        params.put("patientName", patientName);
        params.put("askType", payType);
        return ExtraApiClient.getPatientApi()
                .delDraftAndFillAsk(params)
                .map(Pretreat::pretreat);
    }

    public static Observable<SaveAskResponse> freeVisit(String doctorId, String patientId,
                                                        String patientName, int payType) {
        Map<String, Object> params = new HashMap<>();
        params.put("doctorId", doctorId);
        params.put("patientId", patientId);
        params.put("patientName", patientName);
        params.put("askType", payType);
        return ExtraApiClient.getPatientApi()
                .freeVisit(params)
                .map(Pretreat::pretreat);
    }

    public static Observable<String> acceptAsk(String doctorId, String patientId, String identify) {
        Map<String, Object> params = new HashMap<>();
        params.put("doctorId", doctorId);
        params.put("patientId", patientId);
        // The identify argument travels under the key isVisit.
        params.put("isVisit", identify);
        return ExtraApiClient.getPatientApi()
                .acceptAsk(params)
                .map(Pretreat::pretreat);
    }

}
