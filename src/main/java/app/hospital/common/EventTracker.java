/*
 * Turns app actions into Sensors Analytics events. Each public tracker builds a string map of
 * properties, usually through putIfNotEmpty, and hands it with a fixed event name to the private
 * trackEvent, which copies the map into a JSONObject and calls SensorsDataAPI.track. Null or empty
 * values are dropped and an empty map is never sent, so a tracker called with only empty values
 * produces no event. Several trackers share one event name and differ only in their property keys.
 * putProperty registers super properties instead, and two helpers turn product status codes into
 * display text.
 */
package app.hospital.common;

import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置神策事件
 */


public class EventTracker {


    public static void trackReceiveRoom(String itemtypejzs_a) {
        // Returns early on an empty value; putIfNotEmpty and the empty-map check in trackEvent
        // would give the same result.
        if (TextUtils.isEmpty(itemtypejzs_a)) {
            return;
        }
        HashMap<String, String> properties = new HashMap<>();
        putIfNotEmpty(properties, "itemtypejzs_a", itemtypejzs_a);
        trackEvent("app_receiveroom_a", properties);
    }


    //处方
    public static void trackPrescription(String key, String value) {
        // Unlike most trackers, the key is checked too and the pair goes into the map directly, so
        // an event is sent only when both key and value are non-empty.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }

        Map<String, String> properties = new HashMap<>();
        properties.put(key, value);
        trackEvent("prescription", properties);
    }

    public static void trackPrescriptionProperties(Map<String, String> properties) {
        // The caller's map is sent as given, with no per-entry filtering; only a null or empty map
        // is skipped.
        trackEvent("prescription", properties);
    }

    public static void trackLogin(String key, String value) {
        Map<String, String> properties = new HashMap<>();
        // As in the key/value trackers below, the caller chooses the property key; an empty value
        // leaves the map empty, so no login event goes out.
        putIfNotEmpty(properties, key, value);
        trackEvent("login", properties);
    }

    public static void trackDiagnose(String key, String value) {
        HashMap<String, String> properties = new HashMap<>();
        putIfNotEmpty(properties, key, value);
        trackEvent("app_diagnose_a", properties);
    }

    /**
     * The fixed "$is_first_time" property means register is sent even with an empty value.
     */
    public static void trackRegister(String key, String value) {
        Map<String, String> properties = new HashMap<>();
        putIfNotEmpty(properties, key, value);
        // Put after the caller's pair, so a caller key of "$is_first_time" ends up with the value
        // "true".
        properties.put("$is_first_time", "true");
        trackEvent("register", properties);
    }

    public static void trackHuanjiao(String key, String value) {
        HashMap<String, String> properties = new HashMap<>();
        putIfNotEmpty(properties, key, value);
        trackEvent("app_huanjiao1_a", properties);
    }

    /**
     * The send button of a disease scale: which scale and who sent it.
     */
    public static void trackSendButtonClick(String key, String scaleCode, String userId) {
        HashMap<String, String> properties = new HashMap<>();
        // scaleCode goes under the caller's key while userId always uses the fixed key "userId";
        // the event is sent if either value is non-empty.
        putIfNotEmpty(properties, key, scaleCode);
        putIfNotEmpty(properties, "userId", userId);
        trackEvent("app_sendScale_a", properties);
    }

    public static void trackConsultingFeeClick(String key, String value) {
        HashMap<String, String> properties = new HashMap<>();
        putIfNotEmpty(properties, key, value);
        trackEvent("app_ConsultingFeeClick_a", properties);
    }

    public static void trackClassification(String key, String value) {
        HashMap<String, String> properties = new HashMap<>();
        putIfNotEmpty(properties, key, value);
        trackEvent("app_classification_a", properties);
    }

    public static void trackAddMedicalRecord(String key, String value) {
        HashMap<String, String> properties = new HashMap<>();
        putIfNotEmpty(properties, key, value);
        trackEvent("app_Addmedicalrecord_a", properties);
    }

    public static void trackInvitePatientsClick(String key, String value) {
        HashMap<String, String> properties = new HashMap<>();
        putIfNotEmpty(properties, key, value);
        trackEvent("app_InvitePatientsClick_a", properties);
    }

    public static void trackPersonaCenterClick(String key, String value) {
        HashMap<String, String> properties = new HashMap<>();
        putIfNotEmpty(properties, key, value);
        trackEvent("app_PersonaCenterClick_a", properties);
    }

    public static void trackMessageCenterClick(String key, String value) {
        HashMap<String, String> properties = new HashMap<>();
        putIfNotEmpty(properties, key, value);
        trackEvent("app_MessageCenterClick_a", properties);
    }

    public static void trackFamousDoctorsRecommendClick(String key, String value) {
        HashMap<String, String> properties = new HashMap<>();
        putIfNotEmpty(properties, key, value);
        trackEvent("app_FamousDoctorsRecommendrClick_a", properties);
    }

    public static void trackDataStatisticsClick(String key, String value) {
        HashMap<String, String> properties = new HashMap<>();
        putIfNotEmpty(properties, key, value);
        trackEvent("app_DataStatisticsClick_a", properties);
    }

    public static void trackHealthHospitalPageView(String key, String value) {
        HashMap<String, String> properties = new HashMap<>();
        putIfNotEmpty(properties, key, value);
        trackEvent("Health_hospital_pageview", properties);
    }

    public static void trackHomepageClick(String key, String value) {
        HashMap<String, String> properties = new HashMap<>();
        putIfNotEmpty(properties, key, value);
        trackEvent("app_Homepage_Click_a", properties);
    }

    public static void trackGroup(String key, String value) {
        HashMap<String, String> properties = new HashMap<>();
        putIfNotEmpty(properties, key, value);
        trackEvent("app_group_a", properties);
    }

    public static void trackDrugCommend(String key, String value) {
        HashMap<String, String> properties = new HashMap<>();
        putIfNotEmpty(properties, key, value);
        trackEvent("app_DrugCommend_a", properties);
    }

    public static void trackDrugCommendAddNew(String key, String value) {
        HashMap<String, String> properties = new HashMap<>();
        putIfNotEmpty(properties, key, value);
        trackEvent("app_Drugcommendaddnew_a", properties);
    }

    public static void trackDrugDetailPage(String key, String value) {
        HashMap<String, String> properties = new HashMap<>();
        putIfNotEmpty(properties, key, value);
        trackEvent("app_drugdetailpage_a", properties);
    }

    public static void trackPatientDetailPage(String key, String value) {
        HashMap<String, String> properties = new HashMap<>();
        putIfNotEmpty(properties, key, value);
        trackEvent("app_petientdetailpage_a", properties);
    }

    public static void trackPatientArticlePage(String key, String value) {
        HashMap<String, String> properties = new HashMap<>();
        putIfNotEmpty(properties, key, value);
        trackEvent("app_patientarticlepage_a", properties);
    }

    public static void trackDrugApply(String key, String value) {
        HashMap<String, String> properties = new HashMap<>();
        putIfNotEmpty(properties, key, value);
        trackEvent("app_drugapply_a", properties);
    }

    public static void trackPrescriptionApply(String key, String value) {
        HashMap<String, String> properties = new HashMap<>();
        putIfNotEmpty(properties, key, value);
        trackEvent("app_prescriptionapply_a", properties);
    }

    public static void trackPrescriptionSummary(String key, String value) {
        HashMap<String, String> properties = new HashMap<>();
        putIfNotEmpty(properties, key, value);
        trackEvent("app_prescriptionsummary_a", properties);
    }

    public static void trackPrescriptionPage(String value) {
        HashMap<String, String> properties = new HashMap<>();
        // The key is fixed here, so callers pass only the value; an empty value sends no event.
        putIfNotEmpty(properties, "Prescriptionsend_a", value);
        trackEvent("app_Prescriptionpage_a", properties);
    }


    //搜索模块
    public static void trackSearchQf(String searchkey, String searchResultNum) {
        HashMap<String, String> properties = new HashMap<>();
        // The result count is passed as a string like the keyword; each is added only when
        // non-empty, so a keyword alone still sends the event.
        putIfNotEmpty(properties, "searchkeyqf_a", searchkey);
        putIfNotEmpty(properties, "searchresultnumqf_a", searchResultNum);
        trackEvent("app_searchqf_a", properties);
    }

    //    app_searchresultclickqf_a
    public static void trackSearchResultClickQf(String itemtypeqf_a, String searchkeyqf_a, String articlecode_a
    ) {
        HashMap<String, String> properties = new HashMap<>();
        // Any one non-empty argument is enough to send the click; empty ones are simply absent
        // from the event.
        putIfNotEmpty(properties, "itemtypeqf_a", itemtypeqf_a);
        putIfNotEmpty(properties, "searchkeyqf_a", searchkeyqf_a);
        putIfNotEmpty(properties, "articlecode_a", articlecode_a);
        trackEvent("app_searchresultclickqf_a", properties);
    }


    public static void trackSearchHj(String searchkeyhj_a, String searchresultnumhj_a) {
        // Same shape as trackSearchQf but with hj keys and event name, so the two sets of search
        // events stay apart.
        HashMap<String, String> properties = new HashMap<>();
        putIfNotEmpty(properties, "searchkeyhj_a", searchkeyhj_a);
        putIfNotEmpty(properties, "searchresultnumhj_a", searchresultnumhj_a);
        trackEvent("app_searchhj_a", properties);
    }

    //    app_searchresultclickhj_a
    public static void trackSearchResultClickHj(String itemtypehj_a, String searchkeyhj_a, String articlecode_a
    ) {
        HashMap<String, String> properties = new HashMap<>();
        putIfNotEmpty(properties, "itemtypehj_a", itemtypehj_a);
        putIfNotEmpty(properties, "searchkeyhj_a", searchkeyhj_a);
        putIfNotEmpty(properties, "articlecode_a", articlecode_a);
        trackEvent("app_searchresultclickhj_a", properties);
    }


    //---------------------------------------处方模块-----------------------------------

    //commonlyUsedpC_a
    public static void trackChooseCommonlyUsed(String value) {
        HashMap<String, String> properties = new HashMap<>();
        putIfNotEmpty(properties, "Choose_a", value);
        trackEvent("app_commonlyUsedpC_a", properties);
    }

    public static void trackCommonlyUsedPm(String key, String value) {
        HashMap<String, String> properties = new HashMap<>();
        putIfNotEmpty(properties, key, value);
        trackEvent("app_commonlyUsedpM_a", properties);
    }


    public static void trackCommonlyUsedPdm(String key, String value) {
        HashMap<String, String> properties = new HashMap<>();
        putIfNotEmpty(properties, key, value);
        trackEvent("app_commonlyUsedpdM_a", properties);
    }


    public static void trackAskDoctor(String key, String value) {
        HashMap<String, String> properties = new HashMap<>();
        putIfNotEmpty(properties, key, value);
        // Shares app_askdoctor_a with the two trackers below, which use fixed keys; here the
        // caller picks the key.
        trackEvent("app_askdoctor_a", properties);
    }

    public static void trackAskDoctorAnswer(String answerpageclicka, String doctorid, String medicalindexcode) {
        HashMap<String, String> properties = new HashMap<>();
        // Each value goes under its own fixed key, so the event carries one to three properties
        // depending on which are non-empty.
        putIfNotEmpty(properties, "answerpageclicka_a", answerpageclicka);
        putIfNotEmpty(properties, "doctorid_a", doctorid);
        putIfNotEmpty(properties, "medicalindexcode_a", medicalindexcode);
        trackEvent("app_askdoctor_a", properties);
    }

    public static void trackAskDoctorTestReport(String testReport, String doctorid) {
        HashMap<String, String> properties = new HashMap<>();
        // This fixed, non-empty label is always added, so the event is sent even when testReport
        // and doctorid are both empty.
        putIfNotEmpty(properties, "testreport_a", "查看检查报告");
        putIfNotEmpty(properties, "testreportid_a", testReport);
        putIfNotEmpty(properties, "doctorid_a", doctorid);
        trackEvent("app_askdoctor_a", properties);
    }

    //	搜索事件
    public static void trackSearch(String searchKey, String searchResultNum, String searchType, String delete, String searchResPage) {
        HashMap<String, String> properties = new HashMap<>();
        // Uses the same "searchkey" property key as trackSearchResultClick; each of the five
        // properties is optional.
        putIfNotEmpty(properties, "searchkey", searchKey);
        putIfNotEmpty(properties, "searchResultNum", searchResultNum);
        putIfNotEmpty(properties, "searchType", searchType);
        putIfNotEmpty(properties, "delete", delete);
        putIfNotEmpty(properties, "searchresultpage", searchResPage);
        trackEvent("search", properties);
    }

    //	搜索结果点击事件

    /**
     * @param itemType            信息类型
     * @param searchKey           搜索关键字
     * @param resultNum           搜索结果数量
     * @param productShelfState   商品上下架状态
     */
    public static void trackSearchResultClick(String itemType, String searchKey, String resultNum, String productId, String productName, String productShelfState) {
        HashMap<String, String> properties = new HashMap<>();
        putIfNotEmpty(properties, "itemType", itemType);
        putIfNotEmpty(properties, "searchkey", searchKey);
        putIfNotEmpty(properties, "resultNum", resultNum);
        // productId and productName have no javadoc entry but follow the same rule: an empty value
        // is left out.
        putIfNotEmpty(properties, "productId", productId);
        putIfNotEmpty(properties, "productName", productName);
        putIfNotEmpty(properties, "productShelfState", productShelfState);
        trackEvent("searchResultClick", properties);
    }

    public static void trackCommonlyUsedDrugList(String key, String value) {
        HashMap<String, String> properties = new HashMap<>();
        putIfNotEmpty(properties, key, value);
        trackEvent("app_commonlyUseddruglist_a", properties);
    }

    public static void trackInquiryCoupon(String type){
        // Returns before building the map; letting the empty-map check skip it would give the same
        // result.
        if(TextUtils.isEmpty(type))
            return;
        HashMap<String, String> properties = new HashMap<>();
        putIfNotEmpty(properties, "type", type);
        trackEvent("app_inquirycoupon_a", properties);
    }

    public static String shelfStateText(String value) {
        // "2" gives 上架, "3" gives 下架, "4" gives 缺货, and anything else, null included, gives an
        // empty string; equals is called on the literal, so null does not throw.
        return "2".equals(value) ? "上架" : "3".equals(value) ? "下架" : "4".equals(value) ? "缺货" : "";
    }

    public static void trackArticleDetailClick(String key, String value) {
        HashMap<String, String> properties = new HashMap<>();
        putIfNotEmpty(properties, key, value);
        trackEvent("app_articledetailclick_a", properties);
    }

    public static void trackFreeQuestionDetailsPage(String key, String value) {
        HashMap<String, String> properties = new HashMap<>();
        putIfNotEmpty(properties, key, value);
        trackEvent("Free_question_details_page_a", properties);
    }

    public static void trackEasyPassPrescriptionPage(String key, String value) {
        HashMap<String, String> properties = new HashMap<>();
        putIfNotEmpty(properties, key, value);
        trackEvent("app_easypassprescriptionpage_a", properties);
    }

    public static void trackLiveStreamingRoom(String key, String value) {
        HashMap<String, String> properties = new HashMap<>();
        putIfNotEmpty(properties, key, value);
        trackEvent("app_live_streaming_room", properties);
    }

    public static void trackMedicalIndexTemplateItem(String medicalindextemplate, String alerttitle_a) {
        // Only the template argument is checked; it becomes the property key and alerttitle_a its
        // value, so an empty title still leaves the map empty and nothing is sent.
        if (TextUtils.isEmpty(medicalindextemplate))
            return;

        HashMap<String, String> properties = new HashMap<>();
        putIfNotEmpty(properties, medicalindextemplate, alerttitle_a);
        // Goes through trackMedicalIndexTemplateSet, so this item shares
        // app_medicalindextemplateset_a with trackMedicalIndexTemplate.
        trackMedicalIndexTemplateSet(properties);
    }

    public static void trackMyMedicalIndex(String key, String value) {
        HashMap<String, String> properties = new HashMap<>();
        putIfNotEmpty(properties, key, value);
        trackEvent("app_mymedicalindex_a", properties);
    }

    public static void trackMedicalIndexTemplateSet(Map<String, String> properties) {
        // Public, and also the common sender for both template trackers; the map is passed on
        // unfiltered.
        trackEvent("app_medicalindextemplateset_a", properties);
    }

    public static void trackMedicalIndexTemplate(String medicalindextemplatecode_a, String medicalindextemplate_a) {
        HashMap<String, String> properties = new HashMap<>();
        putIfNotEmpty(properties, "medicalindextemplatecode_a", medicalindextemplatecode_a);
        putIfNotEmpty(properties, "medicalindextemplate_a", medicalindextemplate_a);
        trackMedicalIndexTemplateSet(properties);
    }

    public static void trackMedicalIndexItem(String medicalindexcode_a, String itemtypelb_a) {
        HashMap<String, String> properties = new HashMap<>();
        putIfNotEmpty(properties, "medicalindexcode_a", medicalindexcode_a);
        putIfNotEmpty(properties, "itemtypelb_a", itemtypelb_a);
        // Sends app_mymedicalindex_a, the same event as trackMyMedicalIndex, but with fixed keys
        // for the index code and item type.
        trackEvent("app_mymedicalindex_a", properties);
    }

    public static void trackSendMedicalIndex(String key, String value) {
        HashMap<String, String> properties = new HashMap<>();
        putIfNotEmpty(properties, key, value);
        trackEvent("app_sendmedicalindex_a", properties);
    }

    public static void trackSendMedicalIndexToDoctor(String sendbutton_a, String medicalindexcode_a, String doctorid_a) {
        HashMap<String, String> properties = new HashMap<>();
        putIfNotEmpty(properties, "sendbutton_a", sendbutton_a);
        putIfNotEmpty(properties, "medicalindexcode_a", medicalindexcode_a);
        putIfNotEmpty(properties, "doctorid_a", doctorid_a);
        // Fixed-key form of trackSendMedicalIndex on the same event name; any one non-empty value
        // sends it.
        trackEvent("app_sendmedicalindex_a", properties);
    }

    public static void trackSendMessage(String key, String value) {
        HashMap<String, String> properties = new HashMap<>();
        putIfNotEmpty(properties, key, value);
        trackEvent("app_Sendmessage_a", properties);
    }

    public static void trackSendMessageHistory(String key, String value) {
        HashMap<String, String> properties = new HashMap<>();
        putIfNotEmpty(properties, key, value);
        trackEvent("app_Sendmessagehis_a", properties);
    }

    public static void trackMyPersonalPage(String key, String value) {
        HashMap<String, String> properties = new HashMap<>();
        putIfNotEmpty(properties, key, value);
        // Sends app_MyAccountClick_a, the same event name that trackMyAccountClick uses.
        trackEvent("app_MyAccountClick_a", properties);
    }

    public static void trackMyPatients(String key, String value) {
        HashMap<String, String> properties = new HashMap<>();
        putIfNotEmpty(properties, key, value);
        trackEvent("app_MyPatients_a", properties);
    }

    public static void trackMyPharmacyClick(String key, String value) {
        HashMap<String, String> properties = new HashMap<>();
        putIfNotEmpty(properties, key, value);
        trackEvent("app_MypharmacyClick_a", properties);
    }

    public static void trackMyAccountClick(String key, String value) {
        HashMap<String, String> properties = new HashMap<>();
        putIfNotEmpty(properties, key, value);
        trackEvent("app_MyAccountClick_a", properties);
    }

    /** Click on a screen that has no event of its own: the property key names the control. */
    public static void trackClick(String key, String value) {
        HashMap<String, String> properties = new HashMap<>();
        putIfNotEmpty(properties, key, value);
        trackEvent("app_click_a", properties);
    }

    /** Page shown in a given state: the property key names the page, the value the state. */
    public static void trackPage(String key, String value) {
        HashMap<String, String> properties = new HashMap<>();
        putIfNotEmpty(properties, key, value);
        trackEvent("app_page_a", properties);
    }

    /** One property sent under the general event; an empty value sends nothing. */
    public static void trackEvent(String key, String value) {
        HashMap<String, String> properties = new HashMap<>();
        putIfNotEmpty(properties, key, value);
        trackEvent("app_event_a", properties);
    }

    public static void track(String key, String value) {
        // Delegates to the String overload of trackEvent, so the pair is sent under app_event_a;
        // key is a property key here, not an event name.
        trackEvent(key, value);
    }

    /** An event with no properties of its own. */
    public static void track(String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        SensorsDataAPI.sharedInstance().track(eventName);
    }

    /** Adds a property that every event sent afterwards carries. */
    public static void putProperty(String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        // The single pair is wrapped in a JSONObject because registerSuperProperties takes JSON;
        // on a JSONException the trace is printed and nothing is registered.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(key, value);
            SensorsDataAPI.sharedInstance().registerSuperProperties(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Shelf-state text for a product status type: "4" is out of stock. */
    public static String getStatusName(String productStatusType) {
        // Any other value, null included, yields 有货.
        return "4".equals(productStatusType) ? "缺货" : "有货";
    }

    private static void trackEvent(String name, Map<String, String> properties) {
        // Null or empty maps return here, which is how every tracker above drops an event whose
        // values were all empty.
        if (properties == null || properties.isEmpty()) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // A JSONException from put ends the loop before track is called, so that event is lost
            // and only the stack trace is printed.
            for (String key : properties.keySet()) {
                jsonObject.put(key, properties.get(key));
            }
            SensorsDataAPI.sharedInstance().track(name, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Integer-valued counterpart of trackEvent with the same empty-map rule and JSON copy.
     */
    private static void trackEventInteger(String name, Map<String, Integer> properties) {
        if (properties == null || properties.isEmpty()) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            for (String key : properties.keySet()) {
                jsonObject.put(key, properties.get(key));
            }
            SensorsDataAPI.sharedInstance().track(name, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void putIfNotEmpty(Map<String, String> map, String key, String value) {
        // Only the value is checked; a null or empty key is still stored when the value is
        // non-empty.
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }
}
