/*
 * Builds the request parameters for the doctor-side app's server calls, one static method per
 * call, and passes each parameter map to RequestHelper with an ApiEndpoint constant and the
 * caller's RequestListener. The methods keep no state: each one makes a fresh HashMap, fills it
 * from its arguments, and sends it with post, getWithParams, get or upload. Results come back only
 * through the listener, and every method returns void. Some builders leave out keys whose value is
 * null or empty, while others send every key. A few add a signature that SignUtils computes from
 * the fields already in the map, and a few encode password arguments with BytesEncoder before
 * sending them. saveAidStatus is the one method that reads outside state, through the UserSession
 * singleton.
 */
package app.api.doctor;

import android.text.TextUtils;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.database.entity.CommonDiagnosis;
import cn.ralvonia.hospital.model.ReplyTemplate;

import app.base.util.BytesEncoder;
import app.clinic.UserSession;
import app.hospital.common.SignUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stateless collection of static request builders. Each call works on its own local map, so
 * separate calls share nothing in this class except what UserSession.getInstance() returns in
 * saveAidStatus.
 */
public class DoctorApi {

    /**
     * 删除模板
     *
     * @param doctorId   医生id
     * @param templateId 模板id
     * @param listener   回调
     */
    public static void deleteTemplate(String doctorId, String templateId, RequestListener listener) {
        // A fresh map per call means a listener still waiting on an earlier request never sees
        // fields added for a later one.
        HashMap<String, Object> lc = new HashMap<>();
        lc.put("doctorId", doctorId);
        // The server field is a list, so the single template id is wrapped in a one-element
        // JSONArray. For example, templateId "42" is sent as templateList ["42"] together with
        // doctorId.
        JSONArray templateList = new JSONArray();
        templateList.put(templateId);
        lc.put("templateList", templateList);
        // Sent with post, unlike the lookup calls below, which go through getWithParams.
        RequestHelper.post(ApiEndpoint.TEMPLATE_DELTEMPLATE_PRESCRIPTION, lc, listener);
    }

    /**
     * 获取药品说明书PDF
     *
     * @param productCode 药品编号
     * @param listener    回调
     */
    public static void getDrugDetailPdf(String productCode, RequestListener listener) {
        // Only productCode is sent. Whatever the endpoint returns reaches the caller only through
        // listener.
        HashMap<String, Object> lc = new HashMap<>();
        lc.put("productCode", productCode);
        RequestHelper.getWithParams(ApiEndpoint.DRUG_DETAIL_PDF_ENDWITH_BJ, lc, listener);
    }

    /**
     * 发送添加处方药的请求
     *
     * @param productName   药品名称
     * @param amount        数量
     * @param doseCode      剂量单位Code
     * @param doseName      剂量单位Name
     * @param doseNum       每次剂量
     * @param frequencyCode 用药频率Code
     * @param frequencyName 用药频率Name
     * @param usageTimeCode 用药时长Code
     * @param usageTimeName 用药时长Name
     * @param usageCode     用药方式Code
     * @param usageName     用药方式Name
     * @param remark        备注
     * @param productId     药品id
     * @param prescriptionId 处方单id
     * @param performDays   用药天数
     */
    public static void sendPrescriptionDrug(ApiEndpoint apiEndpoint, String productName, String amount, String doseCode, String doseName, String doseNum, String frequencyCode, String frequencyName, String usageTimeCode, String usageTimeName, String usageCode, String usageName, String remark, String productId, String prescriptionId, String performDays, RequestListener listener) {
        // The caller chooses the endpoint, so the same field mapping can serve more than one
        // prescription endpoint.
        HashMap<String, Object> lc = new HashMap<>();
        // keys and datas are parallel arrays: keys[k] names datas[k]. They list usageCode and
        // usageName before usageTimeCode and usageTimeName, which differs from the parameter
        // order, but each pair still lines up. A new field has to go into both arrays at the same
        // index, or values end up under the wrong keys.
        String[] keys = new String[]{"productName", "amount", "doseCode", "doseName", "doseNum", "frequencyCode", "frequencyName", "usageCode", "usageName", "usageTimeCode", "usageTimeName", "productId", "prescriptionId", "performDays"};
        String[] datas = new String[]{productName, amount, doseCode, doseName, doseNum, frequencyCode, frequencyName, usageCode, usageName, usageTimeCode, usageTimeName, productId, prescriptionId, performDays };
        // TextUtils.isEmpty is true for null and for "", so those fields are left out of the map.
        // For example, doseCode "" and doseName "片" send only doseName.
        for (int k = 0; k < keys.length; k++) {
            if (!TextUtils.isEmpty(datas[k])) {
                lc.put(keys[k], datas[k]);
            }
        }

        // remark is placed outside the skip-empty loop, so the key is always in the map, even when
        // its value is null or "". That lets an existing remark be sent as blank.
        lc.put("remark", remark);

        // The listener is handed over unchanged. Success and failure handling both live in the
        // caller's listener.
        RequestHelper.post(apiEndpoint, lc, listener);
    }

    /**
     * 批量删除
     */
    public static void deleteAskBatch(List<Long> ids, List<Long> templateIds, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        // A null list and an empty list both leave the key out. If both lists are null or empty,
        // an empty map is still posted. For example, ids [3, 5] with templateIds null sends only
        // ids as [3,5].
        if (ids != null && ids.size() > 0) {
            lc.put("ids", new JSONArray(ids));
        }
        if (templateIds != null && templateIds.size() > 0) {
            lc.put("templateIds", new JSONArray(templateIds));
        }
        // Both id lists travel in one request, so a mixed batch needs only one call.
        RequestHelper.post(ApiEndpoint.DELETE_BATCH_ASK, lc, listener);
    }

    /**
     * 获取分享收益记录
     */
    public static void getPreshareRecordPage(String recordId, int page, int limit, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        lc.put("recordId", recordId);
        // page and limit are turned into strings before they go in, as several other paging
        // methods here also do. getTemplateList and getIncomeDetailPage put the raw ints instead.
        lc.put("page", String.valueOf(page));
        lc.put("limit", String.valueOf(limit));
        RequestHelper.getWithParams(ApiEndpoint.GET_PRESHARE_PAYRECORD_PRESCRIPTION, lc, listener);
    }

    /**
     * 模板添加处方药的请求
     *
     * @param templateId    模板id
     * @param productId     药品id
     * @param amount        数量
     * @param remark        备注
     * @param doseCode      剂量单位Code
     * @param doseName      剂量单位Name
     * @param doseNum       每次剂量
     * @param usageTimeCode 用药时长Code
     * @param usageTimeName 用药时长Name
     * @param frequencyCode 用药频率Code
     * @param frequencyName 用药频率Name
     * @param usageCode     用药方式Code
     * @param usageName     用药方式Name
     */
    public static void saveTemplateDrugExt(String templateId, String productId, String amount, String remark, String doseCode, String doseName, String doseNum, String usageTimeCode, String usageTimeName, String frequencyCode, String frequencyName, String usageCode, String usageName, RequestListener listener) {

        HashMap<String, Object> lc = new HashMap<>();
        // Same parallel-array scheme as sendPrescriptionDrug, but templateId, productId and amount
        // are also skipped when empty. The keys list has twelve entries, and datas must keep the
        // same twelve in the same order.
        String[] keys = new String[]{"templateId", "productId", "amount", "doseCode", "doseName", "doseNum", "frequencyCode", "frequencyName", "usageCode", "usageName", "usageTimeCode", "usageTimeName"};
        String[] datas = new String[]{templateId, productId, amount,  doseCode, doseName, doseNum, frequencyCode, frequencyName, usageCode, usageName, usageTimeCode, usageTimeName};
        // Each empty or null value is dropped. For example, frequencyCode null omits
        // frequencyCode, while frequencyName "每日三次" is still sent.
        for (int k = 0; k < keys.length; k++) {
            if (!TextUtils.isEmpty(datas[k])) {
                lc.put(keys[k], datas[k]);
            }
        }

        // As in sendPrescriptionDrug, remark is always present, whatever its value.
        lc.put("remark", remark);

        // The endpoint is fixed, unlike sendPrescriptionDrug, where the caller supplies it.
        RequestHelper.post(ApiEndpoint.SAVE_TEMPLATE_EXT_PRESCRIPTION, lc, listener);
    }

    /**
     * 删除问诊
     */
    public static void deleteAsk(String id, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        // The single question is identified by the key "id". deleteAskBatch uses plural list keys
        // instead.
        lc.put("id", id);
        RequestHelper.post(ApiEndpoint.DELETE_ASK, lc, listener);
    }

    /**
     * 获取开方种类，数量
     */
    public static void getPrescriptionStaticSum(String doctorId, String startTimeStr, String endTimeStr, RequestListener
            listener) {
        HashMap<String, Object> lc = new HashMap<>();
        // The time strings are passed through as given. Their format is set by the caller, and
        // nothing here checks that start comes before end.
        lc.put("doctorId", doctorId);
        lc.put("startTimeStr", startTimeStr);
        lc.put("endTimeStr", endTimeStr);
        RequestHelper.getWithParams(ApiEndpoint.PRESCRI_STATIC_SUM_PRESCRIPTION, lc, listener);
    }


    /**
     * 保存AID的状态
     */
    public static void saveAidStatus(int status, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        // doctorId is read from the UserSession singleton when this method runs, not taken as a
        // parameter, so the request carries whatever doctor id the session holds at that moment.
        lc.put("doctorId", UserSession.getInstance().getDoctorId());
        // status is stored as an Integer, not as a string.
        lc.put("status", status);
        RequestHelper.post(ApiEndpoint.SAVE_AID_STATUS_USER, lc, listener);
    }

    /**
     * 删除账户提款卡
     */
    public static void deleteWithdrawAccount(String drawSn, RequestListener listener) {
        // final only stops the local from being reassigned. The map is still filled and sent like
        // the others.
        final HashMap<String, Object> lc = new HashMap<>();
        lc.put("drawSn", drawSn);
        RequestHelper.post(ApiEndpoint.WITHDRAW_ACCOUNT_DELETE_USER, lc, listener);
    }

    /**
     * 获取处方单列表
     */
    public static void getPrescriptionImList(String doctorId, RequestListener rl) {
        HashMap<String, Object> lc = new HashMap<>();
        lc.put("doctorId", doctorId);
        // Sent with the doctorId alone, as a query parameter through getWithParams.
        RequestHelper.getWithParams(ApiEndpoint.GET_PRISCRI_IM_LIST_PRESCRIPTION, lc, rl);
    }

    /**
     * 添加模板诊断
     *
     * @param doctorId  医生id
     * @param diagnosis 诊断
     */
    public static void saveTemplateDiagnosis(String doctorId, String diagnosis, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        lc.put("doctorId", doctorId);
        // Both values are sent even when null or empty. There is no skip-empty check here.
        lc.put("diagnosis", diagnosis);
        RequestHelper.post(ApiEndpoint.TEMPLATE_SAVETEMPLATE_PRESCRIPTION, lc, listener);
    }

    /**
     * 页面分享详情
     *
     * @param liveId   直播id
     * @param type     类型，同时作为sign传入
     * @param listener 回调
     */
    public static void getLiveShareDetail(String liveId, String type, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        lc.put("liveId", liveId);
        lc.put("type", type);
        // The sign value here is the raw type argument, not a SignUtils result as in the SMS and
        // ask-operation methods.
        lc.put("sign", type);
        RequestHelper.getWithParams(ApiEndpoint.DETAIL_SHARE_LIVE, lc, listener);
    }

    /**
     * 获取当前处方单
     *
     * @param askId    问诊id
     * @param doctorId 医生ID
     * @param listener 回调
     */
    public static void getCurrentPrescription(String askId, String doctorId, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        // Takes the same two inputs as getPrescriptionInfo but calls a different endpoint, so the
        // two cannot be swapped for each other.
        lc.put("askId", askId);
        lc.put("doctorId", doctorId);
        RequestHelper.getWithParams(ApiEndpoint.CURRENT_PRESCRIPTION, lc, listener);
    }

    /**
     * 保存中药模板
     *
     * @param id               未使用
     * @param prescriptionName 模板名称
     * @param listener         回调
     */
    public static void saveCnTemplate(String id, String prescriptionName, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        // Only prescriptionName is put into the map.
        lc.put("prescriptionName", prescriptionName);
        RequestHelper.post(ApiEndpoint.TEMPLATE_CN_SAVETEMPLATE_PRESCRIPTION, lc, listener);
    }

    /**
     * 添加药品到处方单中
     *
     * @param doctorId  医生ID
     * @param productId 药品ID
     * @param listener  回调
     */
    public static void addDrugToPrescription(String doctorId, String productId, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        // Only the doctor and product ids are sent. Dosage and usage details go through
        // sendPrescriptionDrug or saveDrugToPrescription instead.
        lc.put("doctorId", doctorId);
        lc.put("productId", productId);
        RequestHelper.post(ApiEndpoint.DRUGADD_PRESCRIPTION, lc, listener);
    }

    /**
     * 获取处方单中药品数量等
     *
     * @param prescriptionId 处方单id
     * @param listener       回调
     */
    public static void getDrugAmount(String prescriptionId, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        // A single prescriptionId query parameter.
        lc.put("prescriptionId", prescriptionId);
        RequestHelper.getWithParams(ApiEndpoint.DRUG_AMOUNT_PRESCRIPTION, lc, listener);
    }

    /**
     * 搜索药品
     */
    public static void searchProducts(String sort, String keyWord, int page, int limit, RequestListener rl) {
        HashMap<String, Object> lc = new HashMap<>();
        lc.put("keyWord", keyWord);
        // limit and page become strings through "" + int. For example, page 2 and limit 20 are
        // sent as "2" and "20".
        lc.put("limit", "" + limit);
        lc.put("page", "" + page);
        // clientKey is always "Android", and onlyStock is the string "false", not a boolean.
        // getDrugList, listByCategory and getRecommendMedicines send the same onlyStock string.
        lc.put("clientKey", "Android");
        lc.put("onlyStock", "false");
        // sort is optional. It is only sent when the caller passes a non-empty value, so the
        // server falls back to its own ordering.
        if (!TextUtils.isEmpty(sort)) {
            lc.put("sort", sort);
        }
        RequestHelper.getWithParams(ApiEndpoint.SEARCH_ENDWITH_BJ, lc, rl);
    }

    /**
     * 获取药品成分列表
     *
     * @param productId 药品id
     * @param listener  回调
     */
    public static void getDrugComposition(String productId, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        // A single productId query parameter.
        lc.put("productId", productId);
        RequestHelper.getWithParams(ApiEndpoint.QUERY_DRUG_COMPOSITION_PRESCRIPTION, lc, listener);
    }

    /**
     * 获取问诊里面的处方单信息
     *
     * @param askId    问诊id
     * @param doctorId 医生ID
     * @param listener 回调
     */
    public static void getPrescriptionInfo(String askId, String doctorId, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        // Same inputs as getCurrentPrescription, sent to a different endpoint.
        lc.put("askId", askId);
        lc.put("doctorId", doctorId);
        RequestHelper.getWithParams(ApiEndpoint.INFO_PRESCRIPTION, lc, listener);
    }

    /**
     * 发送短信验证码
     *
     * @param phone    手机号
     * @param smsType  短信验证类型
     * @param listener 回调监听
     */
    public static void sendUserSms(String phone, String smsType, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        lc.put("phone", phone);
        lc.put("smsType", smsType);
        // The sign is computed from the map as it stands at this moment, which holds only phone
        // and smsType. Any field put in after this line is not part of what was passed to
        // SignUtils.sign. The sign itself goes under the "sign" key.
        lc.put("sign", SignUtils.sign(lc, "YOUR_SIGN_KEY"));
        RequestHelper.post(ApiEndpoint.SEND_USER, lc, listener);
    }


    /**
     * 获取处方药详情
     *
     * @param prescriptionId 处方单id
     * @param productId      商品ID
     * @param listener       回调
     */
    public static void getPrescriptionDrugExt(String prescriptionId, String productId, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        // Looks up one product inside one prescription. Both ids are sent even if empty.
        lc.put("prescriptionId", prescriptionId);
        lc.put("productId", productId);
        RequestHelper.getWithParams(ApiEndpoint.DRUG_EXT_PRESCRIPTION, lc, listener);
    }

    /**
     * 获取病人处方单
     */
    public static void getPatientPrescriptionHistory(String patientId, RequestListener rl, int limit, int page) {
        HashMap<String, Object> lc = new HashMap<>();
        lc.put("patientId", patientId);
        // limit and page are put in as Integers. getPrescriptionHistory posts to the same endpoint
        // with string page and limit, plus prescriptionClass. This method's listener comes before
        // limit and page in its parameter list.
        lc.put("limit", limit);
        lc.put("page", page);
        RequestHelper.post(ApiEndpoint.PRESCRIPTION_HISTORY_PRESCRIPTION, lc, rl);
    }

    /**
     * 发送手机短信验证码
     *
     * @param phone    手机号
     * @param smsType  短信验证类型
     * @param listener 回调监听
     */
    public static void sendPhoneSmsCode(String phone, String smsType, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        lc.put("phone", phone);
        lc.put("smsType", smsType);
        // notNeedImageCode is put in before the sign is computed, so it is one of the fields
        // passed to SignUtils.sign. Moving it after the sign line would change what the signature
        // covers.
        lc.put("notNeedImageCode", 0);
        // The same fixed key string is used as in sendUserSms.
        lc.put("sign", SignUtils.sign(lc, "YOUR_SIGN_KEY"));
        RequestHelper.post(ApiEndpoint.SEND_PHONE_USER, lc, listener);
    }


    /**
     * 获取模板药品详情
     *
     * @param templateId 模板id
     * @param productId  商品id
     * @param listener   回调
     */
    public static void getTemplateDrugExt(String templateId, String productId, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        // Both ids are sent, under their own names.
        lc.put("templateId", templateId);
        lc.put("productId", productId);

        RequestHelper.getWithParams(ApiEndpoint.DRUG_TEMPLATE_EXT_PRESCRIPTION, lc, listener);
    }

    /**
     * 处方分享记录
     */
    public static void getPrescriptionShareRecord(int page, int limit, RequestListener listener) {

        HashMap<String, Object> lc = new HashMap<>();
        // Paging values are converted to strings, and the request is posted rather than sent as a
        // query.
        lc.put("page", String.valueOf(page));
        lc.put("limit", String.valueOf(limit));
        RequestHelper.post(ApiEndpoint.GET_PRESCRIPTION_SHARE_RECORD_PRESCRIPTION, lc, listener);
    }

    /**
     * 提交处方
     */
    public static void submitPrescription(ApiEndpoint apiEndpoint, String prescriptionId, String prescriptionCode, String sex, String ageStr, boolean applyFlag, List<CommonDiagnosis> diagnosiss, String doctorAdvice, String customerName,int doctorConfirmedFlag, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        // prescriptionId is always sent. The diagnosis list that follows is the only part that can
        // be left out.
        lc.put("prescriptionId", prescriptionId);

        // A null list leaves diasList out entirely. An empty list is sent as an empty JSON array.
        if (diagnosiss != null) {
            // Any exception while building the array is logged, and diasList is then left out. The
            // request below still goes out with the other fields.
            try {
                JSONArray jaDiasList = new JSONArray();

                for (CommonDiagnosis d : diagnosiss) {
                    JSONObject joDiagnosis = new JSONObject();
                    // icdCode is only added when it is non-empty, so free-text diagnoses carry
                    // just a name. For example, a diagnosis with code "" and name "感冒" becomes
                    // {"icdName":"感冒"}.
                    if (!TextUtils.isEmpty(d.getIcdCode())) {
                        joDiagnosis.put("icdCode", d.getIcdCode());
                    }
                    // icdName is always put in. With org.json, putting a null value removes the
                    // key, so a null name yields an object without icdName.
                    joDiagnosis.put("icdName", d.getIcdName());
                    jaDiasList.put(joDiagnosis);
                }
                lc.put("diasList", jaDiasList);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }

        // These fields are sent without any empty check, so null or "" values still appear as
        // keys.
        lc.put("doctorAdvice", doctorAdvice);
        lc.put("sex", sex);
        lc.put("customerName", customerName);
        lc.put("prescriptionCode", prescriptionCode);
        lc.put("ageStr", ageStr);
        // The boolean is sent as a number: true becomes 1 and false becomes 0.
        lc.put("applyFlag", applyFlag ? 1 : 0);
        // doctorConfirmedFlag is passed through as the caller's int, with no mapping.
        lc.put("doctorConfirmedFlag", doctorConfirmedFlag);
        RequestHelper.post(apiEndpoint, lc, listener);
    }

    /**
     * Shared skip-empty helper used by addTemplateDrug, saveDrugToPrescription and
     * sendPrescriptionDrugSimple. sendPrescriptionDrug and saveTemplateDrugExt inline the same
     * TextUtils.isEmpty check instead. A null or "" value leaves the key out of the map and leaves
     * any earlier value for that key unchanged.
     */
    private static void putIfNotEmpty(String key, String value, HashMap<String, Object> lc) {
        if (!TextUtils.isEmpty(value)) {
            lc.put(key, value);
        }
    }


    /**
     * 正在开方列表
     */
    public static void getDrugList(String doctorId, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        lc.put("doctorId", doctorId);
        // onlyStock is the string "false", matching the product search calls.
        lc.put("onlyStock", "false");

        RequestHelper.getWithParams(ApiEndpoint.DRUGLIST_PRESCRIPTION, lc, listener);
    }

    /**
     * 获取模板药品数量等
     *
     * @param templateId 模板id
     * @param listener   回调
     */
    public static void getTemplateDrugAmount(String templateId, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        // The template counterpart of getDrugAmount. It is keyed by templateId.
        lc.put("templateId", templateId);
        RequestHelper.getWithParams(ApiEndpoint.TEMPLATE_DRUG_AMOUNT_PRESCRIPTION, lc, listener);
    }

    /**
     * 修改提现账户，发送验证短信
     */
    public static void sendEditAccountSms(RequestListener listener, int smsType) {
        HashMap<String, Object> lc = new HashMap<>();
        // Only smsType is sent, as an int, through getWithParams. No phone or sign is added,
        // unlike sendUserSms.
        lc.put("smsType", smsType);
        RequestHelper.getWithParams(ApiEndpoint.SENDSMSFOREDITACC_USER, lc, listener);
    }

    /**
     * 删除处方单中某个药品
     *
     * @param doctorId            医生ID
     * @param prescriptionProduct 药品id
     * @param listener            回调
     */
    public static void removeDrugFromPrescription(String doctorId, String prescriptionProduct, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        lc.put("doctorId", doctorId);
        // The prescriptionProduct argument is sent under the key productId.
        lc.put("productId", prescriptionProduct);
        RequestHelper.post(ApiEndpoint.DRUGREMOVE_PRESCRIPTION, lc, listener);
    }

    /**
     * Sends productCode as the only query parameter to the price-suggestion endpoint. The reply
     * comes through rl.
     */
    public static void getPriceSuggest(String productCode, RequestListener rl) {
        HashMap<String, Object> lc = new HashMap<>();
        lc.put("productCode", productCode);
        RequestHelper.getWithParams(ApiEndpoint.PRICE_GETSUGGEST_ENDWITH_BJ, lc, rl);
    }

    /**
     * 请求验证码
     */
    public static void sendHospitalSms(RequestListener listener) {
        // Posts an empty map, so the request is identified only by its endpoint.
        HashMap<String, Object> lc = new HashMap<>();
        RequestHelper.post(ApiEndpoint.SENDSMSFORJKHOSPITAL_USER, lc, listener);
    }

    /**
     * 获取标准药品信息
     *
     * @param askId          问诊单id
     * @param prescriptionId 处方单id
     * @param productId      商品id
     * @param listener       回调
     */
    public static void getStandardDosage(String askId, String prescriptionId, String productId, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        // All three ids are sent, including empty ones. getTemplateStandardDosage sends only
        // productId.
        lc.put("askId", askId);
        lc.put("prescriptionId", prescriptionId);
        lc.put("productId", productId);
        RequestHelper.getWithParams(ApiEndpoint.QUERY_STANDARD_DOSAGE_PRESCRIPTION, lc, listener);
    }

    /**
     * 获取购买限制信息
     *
     * @param patientId      病人ID
     * @param prescriptionId 商品id
     * @param listener       回调
     */
    public static void getPurchaseLimitInfo(String patientId, String prescriptionId, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        lc.put("patientId", patientId);
        // The prescriptionId argument is sent under the key productId, and the call is posted to
        // an order endpoint.
        lc.put("productId", prescriptionId);
        RequestHelper.post(ApiEndpoint.LIMIT_INFO_ORDER, lc, listener);
    }

    /**
     * 设置默认账户卡
     */
    public static void setDefaultAccountCard(int cardType, String cardId, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        lc.put("cardType", cardType);
        // cardType goes in as an Integer. The cardId argument is sent under the key userId.
        lc.put("userId", cardId);
        RequestHelper.post(ApiEndpoint.DEFAULT_ACCOUNT_CARD_USER, lc, listener);
    }


    /**
     * 获取标准药品信息
     *
     * @param productId 商品id
     * @param listener  回调
     */
    public static void getTemplateStandardDosage(String productId, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        // The template variant sends the product alone, without ask or prescription context.
        lc.put("productId", productId);
        RequestHelper.getWithParams(ApiEndpoint.QUERY_TEMPLATE_STANDARD_DOSAGE_PRESCRIPTION, lc, listener);
    }

    /**
     * 获取提示信息
     */
    public static void getPromptInfo(RequestListener listener) {
        // Passes an empty map to getWithParams rather than using the map-less get.
        HashMap<String, Object> lc = new HashMap<>();
        RequestHelper.getWithParams(ApiEndpoint.PROMPT_USER, lc, listener);
    }

    /**
     * 获取处方单分享详情
     *
     * @param shareCode 分享码
     * @param listener  回调
     */
    public static void getShareDetail(String shareCode, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        // One shareCode query parameter.
        lc.put("shareCode", shareCode);
        RequestHelper.getWithParams(ApiEndpoint.SHARE_DETAI_PRESCRIPTION, lc, listener);
    }

    /**
     * 编辑处方
     *
     * @param prescriptionId 处方单id
     * @param listener       回调
     */
    public static void editPrescription(String prescriptionId, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        // Posts just the prescription id.
        lc.put("prescriptionId", prescriptionId);
        RequestHelper.post(ApiEndpoint.EDIT_PRESCRIPTION, lc, listener);
    }

    /**
     * 获取处方对应Rx列表
     *
     * @param prescriptionId 处方单id
     * @param listener       回调
     */
    public static void getRxList(String prescriptionId, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        // One prescriptionId query parameter.
        lc.put("prescriptionId", prescriptionId);
        RequestHelper.getWithParams(ApiEndpoint.RX_LIST_PRESCRIPTION, lc, listener);
    }

    /**
     * Lists shared live sessions with no filter fields.
     */
    public static void listShareLive(RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        RequestHelper.getWithParams(ApiEndpoint.LIST_SHARE_LIVE, lc, listener);
    }

    /**
     * Checks a hospital by name. The hospitalNm argument is sent under the key nameCn, by POST.
     */
    public static void checkHospitalExists(String hospitalNm, RequestListener rl) {
        HashMap<String, Object> lc = new HashMap<>();
        lc.put("nameCn", hospitalNm);
        RequestHelper.post(ApiEndpoint.EXIST_HOSPITAL_CORE, lc, rl);
    }

    /**
     * 获取接诊时间
     */
    public static void getReceptionTime(RequestListener rl) {
        // Posts an empty map.
        HashMap<String, Object> lc = new HashMap<>();
        RequestHelper.post(ApiEndpoint.RECEPTION_TIME_CORE, lc, rl);
    }

    /**
     * 获取分享码
     *
     * @param templateId 模板id
     * @param listener   回调
     */
    public static void sharePrescription(String templateId, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        // The share code is requested by templateId.
        lc.put("templateId", templateId);
        RequestHelper.post(ApiEndpoint.PRESCRIPTION_SHARE_PRESCRIPTION, lc, listener);
    }

    /**
     * Posts the userId under the local map named data. It works the same way as the lc maps
     * elsewhere.
     */
    public static void exitUser(String userId, RequestListener listener) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("userId", userId);

        RequestHelper.post(ApiEndpoint.EXIT_USER, data, listener);
    }

    /**
     * Unlike the other getWithParams calls, this one passes null instead of a map.
     */
    public static void listAsk(RequestListener listener) {
        RequestHelper.getWithParams(ApiEndpoint.LIST_ASK, null, listener);
    }

    /**
     * 同意处方单快照
     */
    public static void agreeSnapshot(String snapshotId, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        // agreeSnapshot and rejectSnapshot both identify the snapshot by snapshotId. Only the
        // reject call adds a reason.
        lc.put("snapshotId", snapshotId);
        RequestHelper.post(ApiEndpoint.SNAPSHOT_AGREE_PRESCRIPTION, lc, listener);
    }

    /**
     * The usrId argument is sent under the key infoId.
     */
    public static void getMaterialRecheck(String usrId, RequestListener rl) {
        HashMap<String, Object> lc = new HashMap<>();
        lc.put("infoId", usrId);
        RequestHelper.getWithParams(ApiEndpoint.FINDMATERIALRECHECK_USER, lc, rl);
    }

    /**
     * 查询用户手机号
     */
    public static void findUserPhone(RequestListener rl) {
        // No parameters. An empty map goes through getWithParams.
        HashMap<String, Object> lc = new HashMap<>();
        RequestHelper.getWithParams(ApiEndpoint.FIND_USERPHONE_USER, lc, rl);
    }

    /**
     * Requests a token with no parameters. loginUser later accepts a smsToken argument and only
     * sends it when it is non-empty.
     */
    public static void getSmsToken(RequestListener rl) {
        HashMap<String, Object> lc = new HashMap<>();
        RequestHelper.getWithParams(ApiEndpoint.GET_SMS_TOKEN_USER, lc, rl);
    }

    /**
     * 获取处方单快照
     */
    public static void getSnapshot(String snapshotCode, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        // The lookup key is snapshotCode, not snapshotId as in agree and reject.
        lc.put("snapshotCode", snapshotCode);
        RequestHelper.getWithParams(ApiEndpoint.GET_PRESCRIPTION_SNAPSHOT_PRESCRIPTION, lc, listener);
    }

    /**
     * Shares LIST_BANNER with listNoticeBanners and listHomepageTopBanners. Only the positionCode
     * string picks the banner set, here "hospitalStartPage".
     */
    public static void listStartPageBanners(RequestListener rl) {
        HashMap<String, Object> lc = new HashMap<>();
        lc.put("positionCode", "hospitalStartPage");
        RequestHelper.getWithParams(ApiEndpoint.LIST_BANNER, lc, rl);
    }

    /**
     * 拒绝处方单快照
     */
    public static void rejectSnapshot(String snapshotId, String refuseRemark, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        // refuseRemark is sent even when empty.
        lc.put("snapshotId", snapshotId);
        lc.put("refuseRemark", refuseRemark);
        RequestHelper.post(ApiEndpoint.SNAPSHOT_REJECT_PRESCRIPTION, lc, listener);
    }

    @Deprecated
    public static void buildPicListParams(List<Integer> picList, RequestListener rl) {
        HashMap<String, Object> lc = new HashMap<>();
        lc.put("picList", new JSONArray(picList));
    }

    @Deprecated
    public static void buildAskFeeParams(String askFee, String reAskFee, String departmentId, String hospitalId, String parentDepartmentId, String realName, String remark, String sex, String title, RequestListener rl) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("askFee", askFee);
        param.put("reAskFee", reAskFee);
        param.put("realName", realName);
        param.put("title", title);

        if (!TextUtils.isEmpty(departmentId)) {
            param.put("departmentId", departmentId);
        }
        if (!TextUtils.isEmpty(hospitalId)) {
            param.put("hospitalId", hospitalId);
        }
        if (!TextUtils.isEmpty(parentDepartmentId)) {
            param.put("parentDepartmentId", parentDepartmentId);
        }
        if (!TextUtils.isEmpty(remark)) {
            param.put("remark", remark);
        }
        if (!TextUtils.isEmpty(sex)) {
            param.put("sex", sex);
        }
    }

    /**
     * 创建免费复诊问诊
     *
     * @param doctorId    医生 ID
     * @param patientId   患者 ID
     * @param patientName 患者姓名
     * @param rl          网络回调处理类
     */
    public static void createFreeVisitAsk(String doctorId, String patientId, String patientName, int askType, RequestListener rl) {
        HashMap<String, Object> lc = new HashMap<>();
        lc.put("doctorId", doctorId);
        lc.put("patientId", patientId);
        lc.put("patientName", patientName);
        // askType is an int, passed through without mapping.
        lc.put("askType", askType);
        RequestHelper.post(ApiEndpoint.ASKOP_FREEVISIT_ASK, lc, rl);
    }


    /**
     * 获取地区列表
     */
    public static void getAllAreaRegions(RequestListener rl) {
        // No filters. The whole region list is requested.
        HashMap<String, Object> lc = new HashMap<>();
        RequestHelper.getWithParams(ApiEndpoint.GET_ALL_AREA_REGION_CORE, lc, rl);
    }

    /**
     * 获取公告
     */
    public static void findAnnouncement(RequestListener rl) {
        // get takes no parameter map, so no request fields are built here.
        RequestHelper.get(ApiEndpoint.FIND_ANNOUNCEMENT_USER, rl);
    }

    /**
     * Empty-map query to the core info endpoint.
     */
    public static void getInfoCore(RequestListener rl) {
        HashMap<String, Object> lc = new HashMap<>();
        RequestHelper.getWithParams(ApiEndpoint.INFO_CORE, lc, rl);
    }

    /**
     * Same banner endpoint as listStartPageBanners, with positionCode "notice".
     */
    public static void listNoticeBanners(RequestListener rl) {
        HashMap<String, Object> lc = new HashMap<>();
        lc.put("positionCode", "notice");
        RequestHelper.getWithParams(ApiEndpoint.LIST_BANNER, lc, rl);
    }

    /**
     * 提交医生身份认证
     *
     * @param auditType 认证身份
     * @param rl        回调
     */
    public static void submitDoctorCertificate(int auditType, RequestListener rl) {
        HashMap<String, Object> lc = new HashMap<>();
        // auditType is an int here. getCardPhoto sends the same key as a String.
        lc.put("auditType", auditType);
        RequestHelper.post(ApiEndpoint.SUBMIT_DOCTOR_CERTIFICATE_USER, lc, rl);
    }

    /**
     * 获取账户余额
     */
    public static void getAccountBalance(String userId, RequestListener rl) {
        HashMap<String, Object> lc = new HashMap<>();
        // A single userId query parameter.
        lc.put("userId", userId);
        RequestHelper.getWithParams(ApiEndpoint.ACCOUNT_BALANCE_USER, lc, rl);
    }

    /**
     * Query with no parameters.
     */
    public static void checkRealNameStatus(RequestListener rl) {
        HashMap<String, Object> lc = new HashMap<>();
        RequestHelper.getWithParams(ApiEndpoint.WHETHER_REALNAME_USER, lc, rl);
    }


    /**
     * 提交医生信息
     *
     * @param extraParam 提交的参数
     */
    public static void submitDoctorInfo(HashMap<String, Object> extraParam, RequestListener rl) {
        // The caller's map is handed to RequestHelper as is. The caller builds every field and
        // keeps ownership of that object.
        RequestHelper.post(ApiEndpoint.SUBMIT_DOCTOR_INFO_USER, extraParam, rl);
    }

    /**
     * 获取银行卡列表
     */
    public static void getAccountCardList(String userId, RequestListener rl) {
        HashMap<String, Object> lc = new HashMap<>();
        // The card list is keyed by userId.
        lc.put("userId", userId);
        RequestHelper.getWithParams(ApiEndpoint.GET_ACCOUNT_CARD_LIST_USER, lc, rl);
    }

    /**
     * 获取提现配置信息
     */
    public static void getWithdrawConfig(RequestListener rl) {
        // Uses the map-less get, so no parameters are attached.
        RequestHelper.get(ApiEndpoint.WITHDRAW_ACCOUNT_CONFIG_USER, rl);
    }

    /**
     * 保存个人信息
     *
     * @param userId    用户id
     * @param introduce 个人介绍
     * @param skill     诊治所长
     * @param rl        回调监听
     */
    public static void submitIntroduce(String userId, String introduce, String skill, RequestListener rl) {
        HashMap<String, Object> lc = new HashMap<>();
        lc.put("userId", userId);
        // introduce and skill are sent even when empty, which allows either one to be cleared.
        lc.put("introduce", introduce);
        lc.put("skill", skill);
        RequestHelper.post(ApiEndpoint.SUBMIT_INTRODUCE_USER, lc, rl);
    }

    /**
     * 获取账户历史余额记录
     */
    public static void getAccountHistory(String userId, RequestListener rl) {
        HashMap<String, Object> lc = new HashMap<>();
        lc.put("userId", userId);
        // History is fetched by POST with userId.
        RequestHelper.post(ApiEndpoint.GET_ACCOUNT_HISTORY_USER, lc, rl);
    }

    /**
     * 获取诊断患者信息
     *
     * @param archiveId 档案id
     * @param rl        回调
     */
    public static void getXjDiagnosisInfo(String archiveId, RequestListener rl) {
        HashMap<String, Object> lc = new HashMap<>();
        // The key is spelled "archiveid", all lowercase. getPatientDetail uses "archiveId". Keys
        // are sent exactly as written.
        lc.put("archiveid", archiveId);
        RequestHelper.getWithParams(ApiEndpoint.XJ_DIAGNOSIS_INFO_ENDWITH_BJ, lc, rl);
    }

    /**
     * 提交医生实名认证
     *
     * @param idCard   身份证号
     * @param realName 实名
     * @param telPhoe  手机号
     * @param listener 请求监听
     */
    public static void submitRealNameAuth(String idCard, String realName, String telPhoe, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        lc.put("idCard", idCard);
        lc.put("realName", realName);
        // The telPhoe argument is sent under the key userPhone.
        lc.put("userPhone", telPhoe);
        RequestHelper.post(ApiEndpoint.SUBMIT_DOCTOR_REAL_NAME_AUTH_USER, lc, listener);
    }

    /**
     * 获取AID状态
     */
    public static void getAidHistory(RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        // Posts an empty map.
        RequestHelper.post(ApiEndpoint.GET_AID_HISTORY_ASK, lc, listener);
    }

    /**
     * Uses the same homepageTop positionCode as listHomepageTopBanners, but calls
     * HOMEPAGE_COMBINATION instead of LIST_BANNER.
     */
    @Deprecated
    public static void getHomepageCombination(RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        lc.put("positionCode", "homepageTop");
        RequestHelper.getWithParams(ApiEndpoint.HOMEPAGE_COMBINATION, lc, listener);
    }

    /**
     * 邀请患者填写病历
     *
     * @param doctorId     医生id
     * @param customerName 患者id
     * @param listener     回调监听
     */
    public static void inviteMedicalHistory(String doctorId, String customerName, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        lc.put("doctorId", doctorId);
        // The customerName argument is sent under the key patientId.
        lc.put("patientId", customerName);
        RequestHelper.post(ApiEndpoint.INVITE_MEDICALHISTORY_ASK, lc, listener);
    }

    /**
     * Like submitDoctorInfo, it forwards a map that the caller built and still owns.
     */
    public static void submitUserFullInfo(HashMap<String, Object> param, RequestListener listener) {
        RequestHelper.post(ApiEndpoint.SUBMIT_USER_V0_FULL_INFO_USER, param, listener);
    }

    /**
     * 获取接诊配置信息
     */
    public static void getAskManagerInfo(RequestListener rl) {
        HashMap<String, Object> lc = new HashMap<>();
        // Posts an empty map. saveAskManagerInfo writes the same settings back.
        RequestHelper.post(ApiEndpoint.ASK_MANAGER_INFO_CORE, lc, rl);
    }

    @Deprecated
    public static void getLiveCount(RequestListener rl) {
        HashMap<String, Object> lc = new HashMap<>();
        RequestHelper.getWithParams(ApiEndpoint.NUM_LIVE, lc, rl);
    }

    /**
     * 重置密码
     * @param hosPwd 新密码
     */
    public static void resetHospitalPassword(String hosPwd, RequestListener listener) {
        // The password is replaced by BytesEncoder.encode of its default-charset bytes before it
        // goes into the map. If encoding throws, including getBytes on a null value, the error is
        // logged and hosPwd keeps its incoming value.
        try {
            hosPwd = BytesEncoder.encode(hosPwd.getBytes());
        } catch (Exception e) {
            LogUtils.e(e);
        }
        HashMap<String, Object> lc = new HashMap<>();
        // The sent key is newPwd, holding whatever value the step above left.
        lc.put("newPwd", hosPwd);
        RequestHelper.post(ApiEndpoint.JKHOSPITALRESETPWD_USER, lc, listener);
    }

    /**
     * 搜索医保
     */
    public static void searchMedicalInsuranceSuggest(String keyWord, Integer bizLine, String limit, RequestListener rl) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("keyWord", keyWord);
        param.put("limit", limit);
        param.put("bizLine", bizLine);
        // page is always 1, so this fetches only the first page of suggestions. bizLine is an
        // Integer that may be null, and the key is present either way.
        param.put("page", 1);
        param.put("clientKey", "Android");

        RequestHelper.getWithParams(ApiEndpoint.MEDICAL_INSURANCE_SEARCH_SUGGEST_ENDWITH_BJ, param, rl);
    }

    /**
     * 接受问诊
     *
     * @param isVisit  类型
     */
    public static void acceptAskOp(String doctorId, String chatCode, String isVisit, RequestListener rl) {
        HashMap<String, Object> lc = new HashMap<>();
        lc.put("doctorId", doctorId);
        // chatCode is sent as patientId. isVisit is passed as the caller's string.
        lc.put("patientId", chatCode);
        lc.put("isVisit", isVisit);
        RequestHelper.post(ApiEndpoint.ASKOP_ACCEPT_ASK, lc, rl);
    }

    /**
     * 获取问诊、处方单数量
     *
     * @param doctorId     医生id
     * @param startTimeStr 开始时间
     * @param endTimeStr   结束时间
     * @param rl           回调
     */
    public static void getAskNum(String doctorId, String startTimeStr, String endTimeStr, RequestListener rl) {
        HashMap<String, Object> lc = new HashMap<>();
        // Same three fields as getPrescriptionStaticSum, sent to the count endpoint.
        lc.put("doctorId", doctorId);
        lc.put("startTimeStr", startTimeStr);
        lc.put("endTimeStr", endTimeStr);
        RequestHelper.getWithParams(ApiEndpoint.GET_ASK_NUM_PRESCRIPTION, lc, rl);
    }

    /**
     * 获取商品分类
     */
    public static void getProductCategories(RequestListener rl) {
        HashMap<String, Object> param = new HashMap<>();
        // useSource is always the string "2".
        param.put("useSource", "2");
        RequestHelper.getWithParams(ApiEndpoint.PRODUCT_LISTCATEGORY_ENDWITH_BJ, param, rl);
    }

    /**
     * 搜索建议
     */
    public static void getSearchSuggest(String keyWord, String limit, RequestListener rl) {
        HashMap<String, Object> lc = new HashMap<>();
        lc.put("keyWord", keyWord);
        lc.put("limit", limit);
        // page is always 1 and clientKey is "Android", as in searchMedicalInsuranceSuggest but
        // without bizLine.
        lc.put("page", 1);
        lc.put("clientKey", "Android");
        RequestHelper.getWithParams(ApiEndpoint.SEARCH_SUGGEST_ENDWITH_BJ, lc, rl);
    }

    /**
     * 添加银行卡
     *
     * @param isSelfAuth 是否为同一认证
     * @param idCard     身份证号
     * @param rl         回调
     */
    public static void addAccountCard(String bankCode, String bankLogo, String bankName, String cardNo,
                                      int cardType, String holderName, int isDefault, String openingBank,
                                      String smsCode, int isSelfAuth, String idCard,
                                      String openingBankCode, RequestListener rl) {
        // Every card field except idCard is sent, even when null or empty.
        HashMap<String, Object> lc = new HashMap<>();
        lc.put("bankCode", bankCode);
        lc.put("bankLogo", bankLogo);
        lc.put("bankName", bankName);
        lc.put("cardNo", cardNo);
        lc.put("cardType", cardType);
        lc.put("holderName", holderName);
        lc.put("isDefault", isDefault);
        lc.put("openingBank", openingBank);
        lc.put("openingBankCode", openingBankCode);
        lc.put("smsCode", smsCode);
        // The isSelfAuth argument is sent as the int key isSelf. updateDrawAliSn sends the same
        // key as the string "1" or "0".
        lc.put("isSelf", isSelfAuth);
        // idCard is only added when non-empty. For example, isSelfAuth 1 with idCard "" sends no
        // idCard key.
        if (!TextUtils.isEmpty(idCard)) {
            lc.put("idCard", idCard);
        }
        RequestHelper.post(ApiEndpoint.ADD_ACCOUNT_CARD_USER, lc, rl);
    }

    /**
     * 获取支持银行列表
     */
    public static void getBankList(RequestListener rl) {
        // No parameters, through the map-less get.
        RequestHelper.get(ApiEndpoint.GET_BANK_LIST_BANNER, rl);
    }

    /**
     * 获取直播详情
     */
    public static void getDoctorLiveDetail(String liveId, RequestListener rl) {
        HashMap<String, Object> lc = new HashMap<>();
        // One liveId query parameter.
        lc.put("liveId", liveId);
        RequestHelper.getWithParams(ApiEndpoint.DOCTER_DETAIL_LIVE, lc, rl);
    }

    /**
     * 模板、根据模板id获取模板详情
     *
     * @param templateId 模板id
     * @param listener   回调
     */
    public static void getTemplateInfo(String templateId, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        // templateId is sent under the generic key id.
        lc.put("id", templateId);

        RequestHelper.getWithParams(ApiEndpoint.TEMPLATE_INFO_PRESCRIPTION, lc, listener);
    }

    /**
     * 添加剂型
     */
    public static void addDosage(String bizName, int bizType, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        // bizType goes in as an Integer alongside the display name.
        lc.put("bizName", bizName);
        lc.put("bizType", bizType);

        RequestHelper.post(ApiEndpoint.ADD_DOSAGE_PRESCRIPTION, lc, listener);
    }

    /**
     * Same banner endpoint, with positionCode "homepageTop".
     */
    public static void listHomepageTopBanners(RequestListener rl) {
        HashMap<String, Object> lc = new HashMap<>();
        lc.put("positionCode", "homepageTop");
        RequestHelper.getWithParams(ApiEndpoint.LIST_BANNER, lc, rl);
    }

    /**
     * 获取我的直播
     *
     * @param doctorId 医生ID
     * @param userId   每页数量
     * @param pageNum  页码
     * @param type     类型
     * @param rl       回调
     */
    public static void getLiveDoctorList(String doctorId, int userId, int pageNum, int type, RequestListener rl) {
        HashMap<String, Object> lc = new HashMap<>();
        lc.put("doctorId", doctorId);
        // The int parameter named userId is sent as limit, converted to a string. pageNum is also
        // a string, while type stays an int.
        lc.put("limit", "" + userId);
        lc.put("pageNum", "" + pageNum);
        lc.put("type", type);
        RequestHelper.getWithParams(ApiEndpoint.LIVE_DOCTORLIST_LIVE, lc, rl);
    }

    /**
     * 模板、获取我的模板列表信息
     */
    public static void getTemplateList(String doctorId, int page, int limit, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        lc.put("doctorId", doctorId);
        // page and limit stay as ints here, not strings.
        lc.put("page", page);
        lc.put("limit", limit);
        RequestHelper.getWithParams(ApiEndpoint.TEMPLATE_LIST_PRESCRIPTION, lc, listener);
    }

    /**
     * 添加药品到模板中
     */
    public static void addTemplateDrug(String doctorId, String templateId, String productId, String productName, String amount, String remark,
                                       String packing, String manufacturer, String desInfo, String marketPrice, String ourPrice,
                                       String doseCode, String doseName, String doseNum, String frequencyCode, String frequencyName,
                                       String usageCode, String usageName, String usageTimeCode, String usageTimeName, RequestListener listener) {

        HashMap<String, Object> lc = new HashMap<>();
        // Twenty keys, matched by index to the twenty values below. remark is inside the list, so
        // unlike saveTemplateDrugExt an empty remark is left out here.
        String[] keys = new String[]{"doctorId", "templateId", "productId", "productName", "amount", "remark", "packing", "manufacturer", "desInfo", "marketPrice",
                "ourPrice", "doseCode", "doseName", "doseNum", "frequencyCode", "frequencyName", "usageCode", "usageName", "usageTimeCode", "usageTimeName"};

        String[] datas = new String[]{doctorId, templateId, productId, productName, amount, remark, packing, manufacturer, desInfo, marketPrice,
                ourPrice, doseCode, doseName, doseNum, frequencyCode, frequencyName, usageCode, usageName, usageTimeCode, usageTimeName};
        // putIfNotEmpty drops each null or empty value. For example, marketPrice "" with ourPrice
        // "12.5" sends only ourPrice.
        for (int k = 0; k < keys.length; k++) {
            putIfNotEmpty(keys[k], datas[k], lc);
        }

        RequestHelper.post(ApiEndpoint.TEMPLATE_ADDDRUG_PRESCRIPTION, lc, listener);
    }


    /**
     * 获取绑定患者二维码
     */
    public static void getBindPatientQrCode(RequestListener listener) {
        // Posts an empty map.
        HashMap<String, Object> lc = new HashMap<>();
        RequestHelper.post(ApiEndpoint.GET_BIND_PATIENT_QRCOD_USER, lc, listener);
    }

    /**
     * 模板、获取我的中药模板列表信息
     */
    public static void getCnTemplateList(String doctorId, int page, int limit, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        lc.put("doctorId", doctorId);
        // getPrescriptionHistory sends prescriptionClass 1 to its own endpoint.
        lc.put("prescriptionClass", 2); //处方单类型
        lc.put("page", page);
        lc.put("limit", limit);

        RequestHelper.getWithParams(ApiEndpoint.CN_TEMPLATE_LIST_PRESCRIPTION, lc, listener);
    }

    /**
     * 开方加入自动填充药品到处方单中
     *
     * @param productIds        商品id列表
     * @param recommendAllFlag  是否全部加入商品
     * @param listener          回调
     */
    public static void addAutoDrugs(String productIds, int recommendAllFlag, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        // productIds is one string that the caller has already joined. Its format is not changed
        // here. recommendAllFlag is an int.
        lc.put("productIds", productIds);
        lc.put("recommendAllFlag", recommendAllFlag);
        RequestHelper.post(ApiEndpoint.AUTODRUG_ADD_PRESCRIPTION, lc, listener);
    }

    /**
     * 获取医生证件照
     *
     * @param auditType 审核类型
     * @param listener  回调
     */
    public static void getCardPhoto(String auditType, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        // auditType is a String here, unlike the int in submitDoctorCertificate and
        // getIncompleteInfos.
        lc.put("auditType", auditType);

        RequestHelper.getWithParams(ApiEndpoint.CARD_PHOTO_USER, lc, listener);
    }

    /**
     * 获取直播间商品详情
     *
     * @param liveId 直播间id
     * @param rl     回调
     */
    public static void getLiveProducts(String liveId, RequestListener rl) {
        HashMap<String, Object> lc = new HashMap<>();
        // One liveId query parameter.
        lc.put("liveId", liveId);
        RequestHelper.getWithParams(ApiEndpoint.LIVEEXT_PRODUCTS_LIVE, lc, rl);
    }

    /**
     * 确认转移处方单
     */
    public static void transOutPrescriptionFlow(String onLineId, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        // The onLineId argument is sent as orderCode. agreePrescriptionFlow uses the same mapping.
        lc.put("orderCode", onLineId);
        RequestHelper.post(ApiEndpoint.TRANS_OUT_PRESCRIPTION_FLOW_ORDER, lc, listener);
    }

    /**
     * 保存患者备注
     */
    public static void addPatientNote(String doctorId, String userId, String patientNote, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        lc.put("doctorId", doctorId);
        // The userId argument is sent under the key patientId.
        lc.put("patientId", userId);
        lc.put("patientNote", patientNote);

        RequestHelper.post(ApiEndpoint.ADDPATIENTNOTE_PRESCRIPTION_ASK, lc, listener);
    }



    /**
     * 获取科室列表
     *
     * @param dataType   数据类型
     */
    public static void getDepartments(String dataType, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        // One dataType query parameter.
        lc.put("dataType", dataType);
        RequestHelper.getWithParams(ApiEndpoint.GET_DEPARTMENT_CORE, lc, listener);
    }

    /**
     * 获取定位
     */
    public static void getLocation(RequestListener listener) {
        // Posts an empty map.
        HashMap<String, Object> lc = new HashMap<>();
        RequestHelper.post(ApiEndpoint.LOCATION_CORE, lc, listener);
    }

    /**
     * 转出问诊
     * @param doctorId  医生ID
     * @param patientId 患者ID
     * @param patientName 患者姓名
     * @param rl        回调
     */
    public static void turnOutAsk(String doctorId, String patientId, String patientName, RequestListener rl) {
        HashMap<String, Object> lc = new HashMap<>();
        lc.put("doctorId", doctorId);
        lc.put("patientId", patientId);
        lc.put("patientName", patientName);
        // paySign is computed over doctorId, patientId and patientName, the three fields present
        // at that point, using the pay key string rather than the SMS one. closeAskOp follows the
        // same order.
        lc.put("paySign", SignUtils.sign(lc, "YOUR_PAY_SIGN_KEY"));
        RequestHelper.post(ApiEndpoint.ASKOP_TURNOUTASK_ASK, lc, rl);
    }
    /**
     * 保存快捷回复
     *
     * @param content  内容
     * @param listener 回调监听
     */
    public static void addAsk(String content, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        // Only content is sent. updateAsk adds optional id fields for editing.
        lc.put("content", content);

        RequestHelper.post(ApiEndpoint.ADD_ASK, lc, listener);
    }

    /**
     * 获取诊断推荐数据
     *
     * @param keyword  关键词
     * @param pageNum  页码
     * @param pageSize 长度
     * @param diagnoseType 诊断类型
     * @param rl       回调
     */
    public static void getDiseaseSuggest(String keyword, int pageNum, int pageSize, int diagnoseType, RequestListener rl) {
        HashMap<String, Object> lc = new HashMap<>();
        // Paging uses pageNum and pageSize as ints, not the page and limit names used elsewhere.
        lc.put("keyword", keyword);
        lc.put("pageSize", pageSize);
        lc.put("pageNum", pageNum);
        lc.put("diagnoseType", diagnoseType);
        RequestHelper.getWithParams(ApiEndpoint.GET_DISEASE_SUGGEST_ENDWITH_BJ, lc, rl);
    }

    /**
     * 用户登录
     */
    public static void loginUser(String userId, String password, String phoneCode, String authCode, String smsToken,
                                 int loginWay, RequestListener listener) {
        // Encodes the password before the branch below. If encoding throws, for example on a null
        // password, the error is logged and password keeps its incoming value.
        try {
            password = BytesEncoder.encode(password.getBytes());
        } catch (Exception e) {
            LogUtils.e(e);
        }

        HashMap<String, Object> lc = new HashMap<>();
        // loginWay is sent twice, as loginWay and as loginSource, both as strings.
        lc.put("loginWay", "" + loginWay);
        lc.put("loginSource", "" + loginWay);
        lc.put("userPhone", userId);
        // The credential depends on loginWay. For example, 1 sends userPwd, 2 sends phoneCode, and
        // any other value sends neither.
        if (loginWay == 1) {
            lc.put("userPwd", password);
        } else if (loginWay == 2) {
            lc.put("phoneCode", phoneCode);
        }
        // authCode and smsToken are optional, each sent only when non-empty.
        if (!TextUtils.isEmpty(authCode)) {
            lc.put("authCode", authCode);
        }
        if (!TextUtils.isEmpty(smsToken)) {

            lc.put("smsToken", smsToken);
        }

        // userPhone is always sent, with the userId argument as its value.
        RequestHelper.post(ApiEndpoint.LOGIN_USER, lc, listener);
    }

    /**
     * 更新银行卡信息
     *
     * @param bankLogo   银行logo
     * @param bankName   银行名称
     * @param cardNo     银行卡号
     * @param cardType   卡类型
     * @param holderName 持卡人名字
     * @param isDefault  是否默认
     * @param openingBank 支行
     * @param smsCode    验证码
     * @param isSelfAuth 是否自己认证
     * @param idCard     身份证
     * @param cardId     卡id
     * @param rl         回调
     */
    public static void updateAccountCard(String bankCode, String bankLogo, String bankName, String cardNo,
                                         int cardType, String holderName, int isDefault, String openingBank,
                                         String smsCode, int isSelfAuth, String idCard,
                                         String openingBankCode, String cardId, RequestListener rl) {
        // Same field set as addAccountCard, plus cardId.
        HashMap<String, Object> lc = new HashMap<>();
        lc.put("bankCode", bankCode);
        lc.put("bankLogo", bankLogo);
        lc.put("bankName", bankName);
        lc.put("cardNo", cardNo);
        lc.put("cardType", cardType);
        lc.put("holderName", holderName);
        lc.put("isDefault", isDefault);
        lc.put("openingBank", openingBank);
        lc.put("openingBankCode", openingBankCode);
        lc.put("smsCode", smsCode);
        lc.put("isSelf", isSelfAuth);
        // cardId is always sent, even when empty, while idCard stays optional below.
        lc.put("cardId", cardId);
        if (!TextUtils.isEmpty(idCard)) {
            lc.put("idCard", idCard);
        }
        RequestHelper.post(ApiEndpoint.UPDATE_ACCOUNT_CARD_USER, lc, rl);
    }

    /**
     * 处方单中添加药品
     *
     * @param doctorId 医生ID
     * @param archiveId 档案ID
     * @param listener 回调
     */
    public static void saveDrugToPrescription(ApiEndpoint apiEndpoint, String amount, String doseCode, String doseName, String doseNum, String frequencyCode
            , String frequencyName, String usageTimeCode, String usageTimeName, String usageCode, String usageName, String remark, String productId, String askId, String customerId, String doctorId
            , String doctorName, String archiveId, String productName, String manufacturer, String marketPrice, String ourPrice, String dosage, String packing, String prescriptionId, String performDays, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();

        // Twenty-five keys, matched by index to datas. Reordering one array without the other
        // sends values under the wrong keys.
        String[] keys = new String[]{"amount", "doseCode", "doseName", "doseNum", "frequencyCode", "frequencyName", "usageCode", "usageName", "usageTimeCode", "usageTimeName", "productId"
                , "remark", "askId", "customerId", "doctorId", "doctorName", "archiveId", "productName", "manufacturer", "marketPrice", "ourPrice", "dosage", "packing", "prescriptionId", "performDays"};
        String[] datas = new String[]{amount, doseCode, doseName, doseNum, frequencyCode, frequencyName, usageCode, usageName, usageTimeCode, usageTimeName, productId
                , remark, askId, customerId, doctorId, doctorName, archiveId, productName, manufacturer, marketPrice, ourPrice, dosage, packing, prescriptionId, performDays};
        // Every field, remark included, goes through putIfNotEmpty, so any empty value is left
        // out.
        for (int k = 0; k < keys.length; k++) {
            putIfNotEmpty(keys[k], datas[k], lc);
        }

        RequestHelper.post(apiEndpoint, lc, listener);
    }

    /**
     * 获取推荐人员
     */
    public static void getIntroduceUser(RequestListener listener) {
        // No parameters, through the map-less get.
        RequestHelper.get(ApiEndpoint.GET_INTRODUCE_USER, listener);
    }

    /**
     * 删除用药记录
     * @param prescriptionIds  处方单id列表
     */
    public static void deleteMedicationRecords(List<String> prescriptionIds, RequestListener rl) {
        HashMap<String, Object> lc = new HashMap<>();
        // Only null is left out. An empty list is still sent as an empty JSON array, unlike
        // deleteAskBatch.
        if (prescriptionIds != null) {
            lc.put("prescriptionIds", new JSONArray(prescriptionIds));
        }
        RequestHelper.post(ApiEndpoint.MEDICATION_RECORD_DELETE_PRESCRIPTION, lc, rl);
    }

    /**
     * 更新公告信息
     *
     * @param announcement 公告
     * @param listener     请求监听
     */
    public static void updateAnnouncement(String announcement, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        // The announcement is sent even when empty.
        lc.put("announcement", announcement);
        RequestHelper.post(ApiEndpoint.UPDATE_ANNOUNCEMEN_USER, lc, listener);
    }

    /**
     * 同意处方流转
     * @param onLineId 订单编号
     */
    public static void agreePrescriptionFlow(String onLineId, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        // onLineId is sent as orderCode to a prescription endpoint, unlike
        // transOutPrescriptionFlow, which uses an order endpoint.
        lc.put("orderCode", onLineId);
        RequestHelper.post(ApiEndpoint.AGREE_PRESCRIPTION_FLOW_PRESCRIPTION, lc, listener);
    }

    /**
     * 获取医生接诊状态
     *
     * @param userId 用户id
     * @param rl     回调监听
     */
    public static void getDoctorStatus(String userId, RequestListener rl) {
        HashMap<String, Object> lc = new HashMap<>();
        // One userId query parameter.
        lc.put("userId", userId);
        RequestHelper.getWithParams(ApiEndpoint.DOCTOR_STATUS_USER, lc, rl);
    }

    /**
     * 修改密码
     */
    public static void modifyPassword(String pwdOld, String pwdNew, RequestListener listener) {
        // Both passwords are encoded inside one try. If the old one throws, the new one is never
        // encoded and both keep their incoming values. If only the new one throws, the old value
        // is sent encoded and the new one as it was.
        try {
            pwdOld = BytesEncoder.encode(pwdOld.getBytes());
            pwdNew = BytesEncoder.encode(pwdNew.getBytes());
        } catch (Exception e) {
            LogUtils.e(e);
        }
        HashMap<String, Object> lc = new HashMap<>();
        lc.put("oldPwd", pwdOld);
        lc.put("newPwd", pwdNew);
        RequestHelper.post(ApiEndpoint.MODIFYPWD_USER, lc, listener);
    }

    /**
     * 更新医生扩展信息
     *
     * @param isMind              是否静默
     * @param isSmsNotify         是否有短信提醒
     * @param prescriptionConfirm 处方单确认设置
     */
    public static void updateDoctorExtInfo(String isMind, String isSmsNotify, String prescriptionConfirm, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        // All three settings are sent as strings, including null or empty ones.
        lc.put("isMind", isMind);
        lc.put("isSmsNotify", isSmsNotify);
        lc.put("prescriptionConfirm", prescriptionConfirm);
        RequestHelper.post(ApiEndpoint.UPDATE_DOCTOREXTINFO_USER, lc, listener);
    }

    /**
     * 获取修改处方详情
     *
     * @param applyCode 请求编码
     * @param listener   回调
     */
    public static void getApplyDetail(String applyCode, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        // One applyCode query parameter.
        lc.put("applyCode", applyCode);

        RequestHelper.getWithParams(ApiEndpoint.APPLYDETAIL_PRESCRIPTION, lc, listener);
    }

    /**
     * 获取医生的开关设置
     *
     * @param switchType 开关类型
     * @param rl         回调
     */
    public static void getDoctorSwitch(String switchType, RequestListener rl) {
        HashMap<String, Object> lc = new HashMap<>();
        // switchType is a String here. updateDoctorSwitch sends the same key as an int.
        lc.put("switchType", switchType);
        RequestHelper.getWithParams(ApiEndpoint.FIND_DOCTOR_SWITCH_USER, lc, rl);
    }

    /**
     * 获取不完整的信息
     *
     * @param auditType 审核类型
     * @param listener   回调
     */
    public static void getIncompleteInfos(int auditType, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        // auditType is sent as an int.
        lc.put("auditType", auditType);
        RequestHelper.getWithParams(ApiEndpoint.NONCOMPLETEINFOS_USER, lc, listener);
    }

    /**
     * 更新医生的开关
     *
     * @param status 开关状态
     * @param type   开关类型
     */
    public static void updateDoctorSwitch(int status, int type, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        // status goes under switchStatus and type under switchType. The request goes through
        // getWithParams.
        lc.put("switchStatus", status);
        lc.put("switchType", type);
        RequestHelper.getWithParams(ApiEndpoint.UPDATE_DOCTOR_SWITCH_USER, lc, listener);
    }

    /**
     * 修改申请拒绝原因
     *
     * @param apprCode      请求码
     * @param refuseRemark 拒绝原因
     * @param listener     回调
     */
    public static void rejectApply(String apprCode, String refuseRemark, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        // The apprCode argument is sent as applyCode, and refuseRemark as reason.
        lc.put("applyCode", apprCode);
        lc.put("reason", refuseRemark);

        RequestHelper.post(ApiEndpoint.APPLY_REJECTION_PRESCRIPTION, lc, listener);
    }

    /**
     * 获取职称列表
     *
     * @param rl 回调
     */
    public static void getDoctorTitles(RequestListener rl) {
        HashMap<String, Object> lc = new HashMap<>();
        // type is always the string "3".
        lc.put("type", "3");
        RequestHelper.getWithParams(ApiEndpoint.GET_DOCTOR_TITLE_CORE, lc, rl);
    }

    /**
     * 获取处方单详情
     *
     * @param prescriptionId 处方单id
     * @param listener       回调
     */
    public static void getPrescriptionDetail(String prescriptionId, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        // One prescriptionId query parameter.
        lc.put("prescriptionId", prescriptionId);

        RequestHelper.getWithParams(ApiEndpoint.PRESCRIPTION__PRESCRIPTION, lc, listener);
    }

    /**
     * 更新支付宝提现账户信息
     *
     * @param aliSnUserName 支付宝姓名
     * @param drawAliSn     支付宝登录账号
     * @param isSelfAuth    是否自己认证
     * @param smsCode       验证码
     * @param rl            回调
     */
    public static void updateDrawAliSn(String aliSnUserName, String drawAliSn, boolean isSelfAuth, String idCard, String smsCode, RequestListener rl) {
        HashMap<String, Object> lc = new HashMap<>();
        lc.put("aliSnUserName", aliSnUserName);
        lc.put("drawAliSn", drawAliSn);
        // The boolean becomes the string "1" or "0".
        lc.put("isSelf", (isSelfAuth) ? "1" : "0");
        // The idCard argument is sent under the key phone.
        lc.put("phone", idCard);
        lc.put("smsCode", smsCode);

        RequestHelper.post(ApiEndpoint.UPDATEDRAWALISN_USER, lc, rl);
    }

    /**
     * 查看已评价的问诊
     *
     * @param askId    问诊id
     * @param listener 回调
     */
    public static void getAppraiseDetail(String askId, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        // One askId query parameter.
        lc.put("askId", askId);
        RequestHelper.getWithParams(ApiEndpoint.APPRAISE_DETAIL_ASK, lc, listener);
    }

    /**
     * 获取可选剂型
     *
     * @param listener  回调
     */
    public static void getPrescriptionDosage(RequestListener listener) {
        // Empty-map query.
        HashMap<String, Object> lc = new HashMap<>();
        RequestHelper.getWithParams(ApiEndpoint.GET_PRESCRIPTION_DOSAGE_PRESCRIPTION, lc, listener);
    }

    /**
     * 获取处方跟踪信息
     *
     * @param prescriptionStatus 处方状态，大于0时才传入
     */

    public static void getPrescriptionHistory(int prescriptionStatus, int page, int limit, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        // prescriptionClass is always 1 here. getCnTemplateList sends 2 to its own endpoint.
        lc.put("prescriptionClass", 1);
        // statusType is only sent for positive values. For example, 0 or -1 leaves it out, and 3
        // sends statusType 3.
        if (prescriptionStatus > 0) {
            lc.put("statusType", prescriptionStatus);
        }
        // page and limit are sent as strings, while getPatientPrescriptionHistory puts ints on the
        // same endpoint.
        lc.put("page", "" + page);
        lc.put("limit", "" + limit);

        RequestHelper.post(ApiEndpoint.PRESCRIPTION_HISTORY_PRESCRIPTION, lc, listener);
    }

    /**
     * 修改手机号码
     *
     * @param telPhe   手机号
     * @param listener 请求监听
     */
    public static void changePhone(String telPhe, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        // The telPhe argument is sent as userPhone.
        lc.put("userPhone", telPhe);
        RequestHelper.post(ApiEndpoint.CHANGEPHONE_USER, lc, listener);
    }

    /**
     * 到货提醒
     *
     * @param productCode 药品编号
     * @param productName 药品名称
     * @param listener    回调
     */
    public static void addArrivalNotice(String productCode, String productName, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        // The productCode argument is sent under the key productId, and the call goes through
        // getWithParams.
        lc.put("productId", productCode);
        lc.put("productName", productName);
        RequestHelper.getWithParams(ApiEndpoint.ARRIVAL_NOTICE_ORDER, lc, listener);
    }

    public static void searchHospitals(String keyWord, String provinceCode, String cityCode, int page, int limit, RequestListener rl) {
        HashMap<String, Object> lc = new HashMap<>();
        // The key is lowercase keyword here, while searchProducts uses keyWord. page and limit
        // become strings below.
        lc.put("keyword", keyWord);
        lc.put("cityCode", provinceCode);
        lc.put("provinceCode", cityCode);
        lc.put("page", "" + page);
        lc.put("limit", "" + limit);
        RequestHelper.getWithParams(ApiEndpoint.SEARCH_HOSPITAL_LIST_ENDWITH_BJ, lc, rl);
    }

    /**
     * 按分类获取商品列表
     */
    public static void listByCategory(String categoryCode, String page, boolean isChinese, String limit, RequestListener rl) {
        HashMap<String, Object> lc = new HashMap<>();
        lc.put("limit", limit);
        lc.put("page", page);
        lc.put("categoryCode", categoryCode);
        // isChinese is sent as the boolean value of hasNode. page and limit are already strings
        // from the caller.
        lc.put("hasNode", isChinese);
        lc.put("onlyStock", "false");
        RequestHelper.getWithParams(ApiEndpoint.LIST_BY_CATEGORY_ENDWITH_BJ, lc, rl);
    }

    /**
     * 修改快捷回复
     *
     * @param reply    快捷回复的内容
     * @param listener 回调监听
     */
    public static void updateAsk(ReplyTemplate reply, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        // content is always sent.
        lc.put("content", reply.getContent());

        // The ids are only sent when non-zero. For example, id 0 with templateId 7 sends
        // templateId alone.
        if (reply.getId() != 0)
            lc.put("id", reply.getId());
        if (reply.getTemplateId() != 0)
            lc.put("templateId", reply.getTemplateId());

        RequestHelper.post(ApiEndpoint.UPDATE_ASK, lc, listener);
    }
    /**
     * 查看问诊档案
     *
     * @param doctorId    医生 ID
     * @param archiveId 患者ID
     * @param rl          网络回调处理类
     */
    public static void getAskArchive(String doctorId, String archiveId, RequestListener rl) {
        HashMap<String, Object> lc = new HashMap<>();
        lc.put("doctorId", doctorId);
        // The archiveId argument is sent under the key patientId.
        lc.put("patientId", archiveId);
        RequestHelper.getWithParams(ApiEndpoint.ASK_ARCHIVE_ASK, lc, rl);
    }

    /**
     * 查看医生信息
     *
     * @param doctorId 医生ID
     * @param rl       回调
     */
    public static void getDoctorInfo(String doctorId, RequestListener rl) {
        HashMap<String, Object> lc = new HashMap<>();
        // The doctorId argument is sent under the key userId.
        lc.put("userId", doctorId);
        RequestHelper.getWithParams(ApiEndpoint.DORCTOR_INFO_USER, lc, rl);
    }

    /**
     * The only parameter is onlyStock "false".
     */
    public static void getRecommendMedicines(RequestListener rl) {
        HashMap<String, Object> lc = new HashMap<>();
        lc.put("onlyStock", "false");
        RequestHelper.getWithParams(ApiEndpoint.RECOMMEND_MEDICINE_LIST_ENDWITH_BJ, lc, rl);
    }

    /**
     * 修改模板诊断
     *
     * @param templateId 模板id
     * @param diagnosis  诊断
     */
    public static void updateTemplate(String templateId, String diagnosis, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        // templateId is sent as id, matching getTemplateInfo.
        lc.put("id", templateId);
        lc.put("diagnosis", diagnosis);
        RequestHelper.post(ApiEndpoint.TEMPLATE_UPDATETEMPLATE_PRESCRIPTION, lc, listener);
    }

    /**
     * 核对验证码
     */
    public static void checkAuthCode(String authCode, RequestListener rl) {
        HashMap<String, Object> lc = new HashMap<>();
        // The authCode argument is sent as token.
        lc.put("token", authCode);
        RequestHelper.getWithParams(ApiEndpoint.AUTHCODE_USER, lc, rl);
    }

    /**
     * 获取收入列表
     *
     * @param incomeType 收入类型
     * @param startTimeStr    起始时间
     * @param endTimeStr      截止时间
     * @param page      页码
     * @param limit     每页数量
     * @param listener  回调监听
     */
    public static void getIncomeDetailPage(int incomeType, String startTimeStr, String endTimeStr, int page, int limit, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        // The incomeType argument is sent as bizType. page and limit are sent as ints.
        lc.put("bizType", incomeType);
        lc.put("startTimeStr", startTimeStr);
        lc.put("endTimeStr", endTimeStr);

        lc.put("page", page);
        lc.put("limit", limit);
        RequestHelper.getWithParams(ApiEndpoint.GET_INCOME_DETAIL_PAGE_PRESCRIPTION, lc, listener);
    }

    /**
     * 获取完成的处方流转详情
     */
    public static void getCompleteFlowDetail(String orderCode, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        // Same orderCode key as getPrescriptionFlowDetail, sent to the completed-flow endpoint.
        lc.put("orderCode", orderCode);

        RequestHelper.getWithParams(ApiEndpoint.COMPLETE_PRESCRIPTION_FLOW_DETAIL_ORDER, lc, listener);
    }

    /**
     * 上传图片至服务器端
     *
     * @param auditType 图片类型
     * @param file      文件
     * @param rl        回调
     */
    public static void uploadImage(String userId, String auditType, String deviceUuid, String file, RequestListener rl) {
        // file travels as a String value in the same map as the form fields.
        HashMap<String, Object> lc = new HashMap<>();
        lc.put("userId", userId);
        lc.put("deviceUuid", deviceUuid);
        // auditType is sent as picType, and the request goes through upload rather than post.
        lc.put("picType", auditType);
        lc.put("file", file);
        RequestHelper.upload(ApiEndpoint.UPLOAD_IMAGE_USER, lc, rl);
    }

    /**
     * 绑定医生与我的患者
     *
     * @param patientId   用户id
     * @param patientName 名称
     * @param photo       头像
     * @param rl          回调
     */
    public static void bindDoctorPatient(String doctorId, String patientId, String patientName, String photo, RequestListener rl) {
        HashMap<String, Object> lc = new HashMap<>();
        lc.put("doctorId", doctorId);
        lc.put("patientId", patientId);
        lc.put("patientName", patientName);
        // photo is sent as headUrl, and businessSource is always the string "2", the same as in
        // checkMyDoctorPatient.
        lc.put("headUrl", photo);
        lc.put("businessSource", "2");
        RequestHelper.getWithParams(ApiEndpoint.HOSPITAL_USER_BIND_DOCTOR_PATIENT_USER_ASK, lc, rl);
    }

    /**
     * 获取邀请病人的二维码
     */
    public static void getInvestPatientQrCode(RequestListener listener) {
        // The map-less variant. getInvestPatientQrCodeNew adds doctorId and isQualified.
        RequestHelper.get(ApiEndpoint.GET_INVEST_PATIENT_QRCODE_USER, listener);
    }


    /**
     * 获取处方流转详情
     *
     * @param orderCode  订单编号
     * @param listener   回调
     */
    public static void getPrescriptionFlowDetail(String orderCode, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        lc.put("orderCode", orderCode);

        RequestHelper.getWithParams(ApiEndpoint.PRESCRIPTION_FLOW_DETAIL_ORDER, lc, listener);
    }


    /**
     * 发送语音验证码
     */
    public static void sendVoiceCode(String authPwd, int authType, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        lc.put("phone", authPwd);
        lc.put("smsType", authType);
        // Signs phone and smsType with the SMS key, as sendUserSms does, but sends through
        // getWithParams. Here authPwd is the phone value and authType an int smsType.
        lc.put("sign", SignUtils.sign(lc, "YOUR_SIGN_KEY"));
        RequestHelper.getWithParams(ApiEndpoint.VOICE_CODE_SEND_USER, lc, listener);
    }

    /**
     * 取消当前处方单
     * @param prescriptionId 处方单id
     */
    public static void cancelPrescription(String prescriptionId, RequestListener rl) {
        HashMap<String, Object> lc = new HashMap<>();
        // Posts just the prescription id.
        lc.put("prescriptionId", prescriptionId);
        RequestHelper.post(ApiEndpoint.CANCEL_PRESCRIPTION, lc, rl);
    }

    /**
     * 获取二维码
     *
     * @param picType  二维码类型
     * @param listener 回调监听
     */
    public static void getInviteQrCode(int picType, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        // picType is an int. refreshQrCode sends the same key to a reset endpoint.
        lc.put("picType", picType);

        RequestHelper.getWithParams(ApiEndpoint.GETINVITEQRCODE_USER, lc, listener);
    }

    /**
     * 获取商品库存
     */
    public static void getStockState(String productCode, RequestListener rl) {
        HashMap<String, Object> lc = new HashMap<>();
        lc.put("productCode", productCode);
        // Stock is requested by POST with productCode.
        RequestHelper.post(ApiEndpoint.STOCK_STATE_ENDWITH_BJ, lc, rl);
    }

    /**
     * 发送语音验证码到手机
     */
    public static void sendVoiceCodeToPhone(String authPwd, int authType, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        lc.put("phone", authPwd);
        lc.put("smsType", authType);
        // As in sendPhoneSmsCode, notNeedImageCode 0 is put in before signing, so it is part of
        // the map passed to SignUtils.sign.
        lc.put("notNeedImageCode", 0);
        lc.put("sign", SignUtils.sign(lc, "YOUR_SIGN_KEY"));
        RequestHelper.getWithParams(ApiEndpoint.VOICE_CODE_PHONE_SEND_USER, lc, listener);
    }

    /**
     * 查询处方状态
     * @param templateId 模板ID
     */
    public static void checkPrescriptionStatus(String templateId, RequestListener rl) {
        HashMap<String, Object> lc = new HashMap<>();
        // Status is checked by templateId, by POST.
        lc.put("templateId", templateId);
        RequestHelper.post(ApiEndpoint.CHECK_STATUS_PRESCRIPTION, lc, rl);
    }

    /**
     * 获取邀请的医生列表
     * inviteUserId 是邀请人id
     * level 层级
     */
    public static void getInviteDoctorRecords(String userId, int level, int page, int limit, RequestListener rl) {
        HashMap<String, Object> lc = new HashMap<>();
        // The userId argument is sent as inviteUserId. level stays an int, and page and limit
        // become strings.
        lc.put("inviteUserId", userId);
        lc.put("level", level);
        lc.put("page", String.valueOf(page));
        lc.put("limit", String.valueOf(limit));
        RequestHelper.getWithParams(ApiEndpoint.GET_INVITE_DOCTOR_RECORD_USER, lc, rl);
    }

    /**
     * 重置二维码
     * @param picType 二维码类型
     */
    public static void refreshQrCode(int picType, RequestListener rl) {
        HashMap<String, Object> lc = new HashMap<>();
        // Same picType key as getInviteQrCode.
        lc.put("picType", picType);
        RequestHelper.getWithParams(ApiEndpoint.REFRESHQRCODE_USER, lc, rl);
    }

    /**
     * 检查患者是否是我的患者
     *
     * @param doctorId   医生id
     * @param customerUuid 患者ID
     * @param rl  回调
     */
    public static void checkMyDoctorPatient(String doctorId, String customerUuid, RequestListener rl) {
        HashMap<String, Object> lc = new HashMap<>();
        lc.put("doctorId", doctorId);
        lc.put("patientId", customerUuid);
        // businessSource is the string "2", and customerUuid is sent as patientId.
        lc.put("businessSource", "2");
        RequestHelper.getWithParams(ApiEndpoint.MYDOCTOR_CHECKPATIENT_PRESCRIPTION_ASK, lc, rl);
    }

    /**
     * 获取邀请病人的二维码
     */
    public static void getInvestPatientQrCodeNew(String doctorId, int isQualified, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        // isQualified is an int.
        lc.put("doctorId", doctorId);
        lc.put("isQualified", isQualified);
        RequestHelper.getWithParams(ApiEndpoint.GET_INVEST_PATIENT_QRCODE_NEW_USER, lc, listener);
    }

    /**
     * 注册
     */
    public static void registUser(String userPhone, String userPwd, String phoneCode, String loginSource, RequestListener rl) {
        // The password is encoded before sending. If that throws, the error is logged and userPwd
        // keeps its incoming value.
        try {
            userPwd = BytesEncoder.encode(userPwd.getBytes());
        } catch (Exception e) {
            LogUtils.e(e);
        }
        HashMap<String, Object> lc = new HashMap<>();
        // All four fields are sent, including empty ones. loginSource is the caller's string, not
        // derived here.
        lc.put("userPhone", userPhone);
        lc.put("userPwd", userPwd);
        lc.put("loginSource", loginSource);
        lc.put("phoneCode", phoneCode);
        RequestHelper.post(ApiEndpoint.REGIST_USER, lc, rl);

    }

    /**
     * 获取邀请分享详情接口
     */
    public static void getInviteShare(int inviteType, RequestListener rl) {
        HashMap<String, Object> lc = new HashMap<>();
        // The int is converted to a string under the key type.
        lc.put("type", String.valueOf(inviteType));
        RequestHelper.post(ApiEndpoint.INVITE_SHARE_CORE, lc, rl);
    }

    /**
     * 删除剂型
     * @param bizType   业务类型
     * @param baseName  剂型id
     */
    public static void removeDosage(int bizType, String baseName, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        lc.put("bizType", bizType);
        // The baseName argument is sent under the key baseId.
        lc.put("baseId", baseName);
        RequestHelper.post(ApiEndpoint.REMOVE_DOSAGE_PRESCRIPTION, lc, listener);
    }

    /**
     * Sends verifyCode as a query parameter to check a reset-password code. The result comes
     * through rl.
     */
    public static void checkResetPwdCode(String verifyCode, RequestListener rl) {
        HashMap<String, Object> lc = new HashMap<>();
        lc.put("verifyCode", verifyCode);
        RequestHelper.getWithParams(ApiEndpoint.CHECKRESETPWDCODE_USER, lc, rl);
    }

    /**
     * 获取患者昵称、头像等信息
     *
     * @param startTime 开始时间
     * @param rl        回调
     */
    public static void getPatientsByDoctorTime(String startTime, RequestListener rl) {
        HashMap<String, Object> lc = new HashMap<>();
        // One startTime query parameter, in the caller's format.
        lc.put("startTime", startTime);
        RequestHelper.getWithParams(ApiEndpoint.GET_PATIENT_GETLISTBYDOCTORTIME_PRESCRIPTION_ASK, lc, rl);
    }

    /**
     * 批量删除模板中的药品
     *
     * @param productIds  药品id列表
     * @param templateId  模板id
     * @param doctorId    医生id
     * @param listener    回调
     */
    public static void removeTemplateDrugs(String doctorId, String templateId, JSONArray productIds, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        lc.put("doctorId", doctorId);
        lc.put("templateId", templateId);
        // The caller's JSONArray object is put into the map as is, not copied.
        lc.put("productIds", productIds);
        RequestHelper.post(ApiEndpoint.TEMPLATE_REMOVEDRUG_PRESCRIPTION, lc, listener);
    }

    /**
     * 切换登陆手机号
     */
    public static void changePhoneCode(String phone, String phoneCode, String smsType, RequestListener rl) {
        HashMap<String, Object> lc = new HashMap<>();
        lc.put("phone", phone);
        lc.put("phoneCode", phoneCode);
        lc.put("smsType", smsType);
        // All three values, including smsType as a string, are sent through getWithParams.
        RequestHelper.getWithParams(ApiEndpoint.CHANGEPHONECODE_USER, lc, rl);
    }

    /**
     * 获取新患者信息
     */
    public static void getNewPatients(String doctorId, RequestListener rl) {
        HashMap<String, Object> lc = new HashMap<>();
        // getNewPatients and getNewPatientList both send only doctorId, to different endpoints.
        lc.put("doctorId", doctorId);
        RequestHelper.getWithParams(ApiEndpoint.GET_NEW_PATIENT_PRESCRIPTION_ASK, lc, rl);
    }

    /**
     * 开方删除药品
     *
     * @param productAmount 数量
     * @param productPrice  药品单价
     * @param prescriptionProduct 药品id
     * @param listener 回调
     */
    public static void removeFromPrescription(String productAmount, String productPrice, String prescriptionId, String prescriptionProduct,  String absoluteTotalPrice, RequestListener listener) {
        // The price and amount strings are passed through unchanged. No arithmetic is done here,
        // so totalPrice must be computed by the caller.
        HashMap<String, Object> lc = new HashMap<>();
        lc.put("prescriptionId", prescriptionId);
        lc.put("productId", prescriptionProduct);
        lc.put("amount", productAmount);
        lc.put("ourPrice", productPrice);
        lc.put("totalPrice", absoluteTotalPrice);
        RequestHelper.post(ApiEndpoint.REMOVE_FROM_PRESCRIPTION, lc, listener);
    }

    /**
     * 关闭问诊
     */
    public static void closeAskOp(String doctorId, String chatCode, String customerName, RequestListener rl) {
        HashMap<String, Object> lc = new HashMap<>();
        lc.put("doctorId", doctorId);
        lc.put("patientId", chatCode);
        lc.put("patientName", customerName);
        // Same signing order as turnOutAsk: the three fields first, then paySign with the pay key.
        lc.put("paySign", SignUtils.sign(lc, "YOUR_PAY_SIGN_KEY"));
        RequestHelper.post(ApiEndpoint.ASKOP_CLOSEASK_ASK, lc, rl);
    }

    /**
     * 获取新患者信息列表
     */
    public static void getNewPatientList(String doctorId, RequestListener rl) {
        HashMap<String, Object> lc = new HashMap<>();
        lc.put("doctorId", doctorId);
        RequestHelper.getWithParams(ApiEndpoint.GET_NEW_PATIENT_LIST_PRESCRIPTION_ASK, lc, rl);
    }

    /**
     * 删除绑定的用户
     */
    public static void removePatient(String doctorId, String prescriptionId, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        lc.put("doctorId", doctorId);
        // The prescriptionId argument is sent as patientId.
        lc.put("patientId", prescriptionId);
        RequestHelper.post(ApiEndpoint.REMOVE_PATIENT_PRESCRIPTION_ASK, lc, listener);
    }

    /**
     * 查看中药模板的详细信息
     *
     * @param id       记录id
     * @param listener 回调
     */
    public static void getCnTemplateInfo(String id, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        // One id query parameter.
        lc.put("id", id);
        RequestHelper.getWithParams(ApiEndpoint.CN_TEMPLATE_INFO_PRESCRIPTION, lc, listener);
    }

    /**
     * 查看患者信息详情
     *
     * @param prescriptionId  档案id
     * @param chatCode  患者id
     * @param listener  回调
     */
    public static void getPatientDetail(String prescriptionId, String chatCode, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        // The prescriptionId argument is sent as archiveId, and chatCode as patientId.
        lc.put("archiveId", prescriptionId);
        lc.put("patientId", chatCode);
        RequestHelper.getWithParams(ApiEndpoint.GET_PATIENT_DETAIL_PRESCRIPTION, lc, listener);
    }

    /**
     * 保存配置的接诊信息
     *
     * @param drawingFeeNum 问诊费用
     * @param phoneFeeNum   复诊费用
     * @param receiptTimes  接诊时间
     * @param status        问诊状态
     */
    public static void saveAskManagerInfo(String drawingFeeNum, String phoneFeeNum, List<Integer> receiptTimes, String status, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        // Each setting is optional. An empty fee string leaves its key out, so the server only
        // receives the values being changed.
        if (!TextUtils.isEmpty(drawingFeeNum)) {
            lc.put("askFee", drawingFeeNum);
        }
        if (!TextUtils.isEmpty(phoneFeeNum)) {
            lc.put("reAskFee", phoneFeeNum);
        }
        // A null list leaves receptionTimeCode out. An empty list sends an empty array.
        if (receiptTimes != null) {
            lc.put("receptionTimeCode", new JSONArray(receiptTimes));
        }
        if (!TextUtils.isEmpty(status)) {
            lc.put("showStatus", status);
        }
        RequestHelper.post(ApiEndpoint.SAVE_ASK_MANAGER_INFO_CORE, lc, listener);
    }

    /**
     * 获取提现费率
     *
     * @param listener 请求监听
     */
    public static void getConfigRate(RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        RequestHelper.get(ApiEndpoint.CONFIG_RATE_PRESCRIPTION, listener);
    }

    /**
     * 查看评价
     *
     * @param userId    用户id
     * @param listener   回调监听
     * @param appraiseType 评价范围
     * @param page        页码数
     * @param limit       每页多少
     */
    public static void getAppraisesInfo(String userId, String appraiseType, String page, String limit, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        // page and limit are strings from the caller, posted along with userId and appraiseType.
        lc.put("userId", userId);
        lc.put("appraiseType", appraiseType);
        lc.put("page", page);
        lc.put("limit", limit);
        RequestHelper.post(ApiEndpoint.GET_APPRAISES_INFO_ASK, lc, listener);
    }


    /**
     * 保存处方信息
     *
     * @param ageStr 年龄
     * @param askId  问诊id
     * @param customerName 客户名称
     * @param doctorAdvice 医生嘱咐
     * @param sex          性别
     * @param diagnoses    诊断
     * @param listener       回调
     */
    public static void savePrescription(String ageStr, String askId, String customerName, String doctorAdvice,
                                        String sex, List<CommonDiagnosis> diagnoses, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        // The patient fields are sent without empty checks.
        lc.put("ageStr", ageStr);
        lc.put("askId", askId);
        lc.put("customerName", customerName);
        lc.put("doctorAdvice", doctorAdvice);
        lc.put("sex", sex);

        // The diagnosis handling matches submitPrescription: a null list omits diasList, icdCode
        // appears only when non-empty, and a build exception is logged while the request still
        // posts.
        if (diagnoses != null) {
            try {
                JSONArray jaDiasList = new JSONArray();

                for (CommonDiagnosis d : diagnoses) {
                    JSONObject joDiagnosis = new JSONObject();
                    if (!TextUtils.isEmpty(d.getIcdCode())) {
                        joDiagnosis.put("icdCode", d.getIcdCode());
                    }
                    joDiagnosis.put("icdName", d.getIcdName());
                    jaDiasList.put(joDiagnosis);
                }
                lc.put("diasList", jaDiasList);
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
        RequestHelper.post(ApiEndpoint.SAVE_PRESCRIPTION, lc, listener);
    }


    /**
     * 删除草稿问诊
     *
     * @param askType   问诊类型
     */
    public static void deleteDraftAskOp(String doctorId, String chatCode, String customerName, int askType, RequestListener rl) {
        HashMap<String, Object> lc = new HashMap<>();
        lc.put("doctorId", doctorId);
        lc.put("patientId", chatCode);
        lc.put("patientName", customerName);
        // askType goes in as an int, and chatCode as patientId.
        lc.put("askType", askType);
        RequestHelper.post(ApiEndpoint.ASKOP_DELDRAFTANDFILLASK_ASK, lc, rl);
    }

    /**
     * 获取医生的患者列表
     * @param doctorId  医生id
     * @param listener   回调
     */
    public static void getPatientList(String doctorId, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        // One doctorId query parameter.
        lc.put("doctorId", doctorId);
        RequestHelper.getWithParams(ApiEndpoint.GET_PATIENT_LIST_PRESCRIPTION, lc, listener);
    }

    /**
     * 处方加药简版
     */
    public static void sendPrescriptionDrugSimple(ApiEndpoint apiEndpoint, String productName,
                                                  String amount, String doseCode, String doseName,
                                                  String doseNum, String frequencyCode, String frequencyName,
                                                  String usageTimeCode, String usageTimeName, String usageCode,
                                                  String usageName, String remark, String productId,
                                                  String prescriptionId, RequestListener listener) {
        HashMap<String, Object> lc = new HashMap<>();
        // Thirteen keys, matched by index to datas, with the same usage order as
        // sendPrescriptionDrug but without performDays.
        String[] keys = new String[]{"productName", "amount", "doseCode", "doseName", "doseNum",
                "frequencyCode", "frequencyName", "usageCode", "usageName", "usageTimeCode", "usageTimeName",
                "productId", "prescriptionId"};
        String[] datas = new String[]{productName, amount, doseCode, doseName, doseNum,
                frequencyCode, frequencyName, usageCode, usageName, usageTimeCode, usageTimeName,
                productId, prescriptionId};
        // putIfNotEmpty leaves out null or empty values.
        for (int k = 0; k < keys.length; k++) {
            putIfNotEmpty(keys[k], datas[k], lc);
        }

        // remark again bypasses the empty check, so the key is always present.
        lc.put("remark", remark);
        RequestHelper.post(apiEndpoint, lc, listener);
    }
}
