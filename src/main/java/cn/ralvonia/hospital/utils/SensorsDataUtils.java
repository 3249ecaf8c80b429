/*
 * Sends events to Sensors Analytics. Each public method collects its arguments into a string map
 * under property names. trackEvent then copies the map into a JSONObject and sends it with a fixed
 * event name through the SDK's shared instance. putIfNotEmpty drops null and empty values, and
 * trackEvent sends nothing for a null or empty map, so a call whose values are all empty produces
 * no event. Most wrappers take the property name from the caller as well as the value.
 */
package cn.ralvonia.hospital.utils;

import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsDataUtils {

    /**
     * The event is sent only after every entry has been copied. A JSONException from put stops the
     * loop before track runs, so that event is lost and only a stack trace is printed.
     */
    private static void trackEvent(String event, Map<String, String> map) {
        if (map != null && !map.isEmpty()) {
            JSONObject properties = new JSONObject();
            try {
                for (String key : map.keySet()) {
                    properties.put(key, map.get(key));
                }
                SensorsDataAPI.sharedInstance().track(event, properties);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This works like trackEvent but takes Integer values, which JSONObject stores as numbers
     * rather than strings.
     */
    private static void trackEventInt(String event, Map<String, Integer> map) {
        if (map != null && !map.isEmpty()) {
            JSONObject properties = new JSONObject();
            try {
                for (String key : map.keySet()) {
                    properties.put(key, map.get(key));
                }
                SensorsDataAPI.sharedInstance().track(event, properties);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void sensorsDataSearch(String searchkey, String searchResultNum, String searchType, String isClear, String searchResultPage) {
        Map<String, String> map = new HashMap<>();
        // Each property is optional. A search with no key and no result count still sends whatever
        // remains, such as searchType.
        putIfNotEmpty(map, "searchkey", searchkey);
        putIfNotEmpty(map, "searchResultNum", searchResultNum);

        putIfNotEmpty(map, "searchType", searchType);
        // The isClear argument is reported under the property name "delete".
        putIfNotEmpty(map, "delete", isClear);
        putIfNotEmpty(map, "searchresultpage", searchResultPage);

        trackEvent("search", map);
    }

    public static void sensorsDataSearchResult(String searchResultClickType, String searchkey, String resultNum, String productId, String productName, String productShelfState) {
        Map<String, String> map = new HashMap<>();
        // The click type argument is reported under the property name "itemType", not under its
        // parameter name.
        putIfNotEmpty(map, "itemType", searchResultClickType);
        putIfNotEmpty(map, "searchkey", searchkey);

        putIfNotEmpty(map, "resultNum", resultNum);
        putIfNotEmpty(map, "productId", productId);
        putIfNotEmpty(map, "productName", productName);
        putIfNotEmpty(map, "productShelfState", productShelfState); //商品状态

        trackEvent("searchResultClick", map);
    }

    /**
     * Null and empty values are skipped, but the key itself is not checked.
     */
    private static void putIfNotEmpty(Map<String, String> map, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    /**
     * Maps status codes "2", "3" and "4" to shelf-state labels. Any other code, null included,
     * gives an empty string, which putIfNotEmpty then leaves out of the event.
     */
    public static String getProductShelfState(String productStatusType) {
        String state = "";
        if ("2".equals(productStatusType)) {
            state = "上架";
        } else if ("3".equals(productStatusType)) {
            state = "下架";
        } else if ("4".equals(productStatusType)) {
            state = "缺货";
        }
        return state;
    }

    /**
     * The caller's map is sent as is, including any empty values, because it does not pass through
     * putIfNotEmpty. A null or empty map sends nothing.
     */
    public static void sensorsDataPrescription(Map<String, String> map) {
        trackEvent("prescription", map);
    }

    public static void sensorsDataPrescription(String key, String value) {
        // Both key and value must be non-empty, otherwise nothing is sent.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            Map<String, String> map = new HashMap<>();
            map.put(key, value);
            trackEvent("prescription", map);
        }
    }

    public static void appHomepageClickA(String key, String value) {
        // Here and in the wrappers that follow, the caller names the property. An empty value
        // leaves the map empty, so the click is not tracked at all.
        Map<String, String> map = new HashMap<>();
        putIfNotEmpty(map, key, value);
        trackEvent("app_Homepage_Click_a", map);
    }

    public static void askdoctorClick(String key, String value) {
        Map<String, String> map = new HashMap<>();
        putIfNotEmpty(map, key, value);
        trackEvent("app_askdoctor_a", map);
    }


    public static void appMypharmacyClick(String key, String value) {
        Map<String, String> map = new HashMap<>();
        putIfNotEmpty(map, key, value);
        trackEvent("app_MypharmacyClick_a", map);
    }

    public static void appCommonlyUsedDrugListA(String key, String value) {
        Map<String, String> map = new HashMap<>();
        putIfNotEmpty(map, key, value);
        trackEvent("app_commonlyUseddruglist_a", map);
    }

    public static void appCommonlyUsedpM(String key, String value) {
        Map<String, String> map = new HashMap<>();
        putIfNotEmpty(map, key, value);
        trackEvent("app_commonlyUsedpM_a", map);
    }

    public static void appCommonlyUsedpdM(String key, String value) {
        Map<String, String> map = new HashMap<>();
        putIfNotEmpty(map, key, value);
        trackEvent("app_commonlyUsedpdM_a", map);
    }

    public static void appCommonlyUsedpC(String key) {
        Map<String, String> map = new HashMap<>();
        // Only the value is supplied here, and it is stored under the fixed property name
        // "Choose_a".
        putIfNotEmpty(map, "Choose_a", key);
        trackEvent("app_commonlyUsedpC_a", map);
    }

    public static void appDrugCommend(String key, String value) {
        Map<String, String> map = new HashMap<>();
        putIfNotEmpty(map, key, value);
        trackEvent("app_DrugCommend_a", map);
    }

    public static void prescriptionpage(String key) {
        Map<String, String> map = new HashMap<>();
        // This uses the same fixed-name pattern, with the argument stored under
        // "Prescriptionsend_a".
        putIfNotEmpty(map, "Prescriptionsend_a", key);
        trackEvent("app_Prescriptionpage_a", map);
    }


    public static void appMyPatientsA(String key, String value) {
        Map<String, String> map = new HashMap<>();
        putIfNotEmpty(map, key, value);
        trackEvent("app_MyPatients_a", map);
    }


    public static void appSendMessageA(String key, String value) {
        Map<String, String> map = new HashMap<>();
        putIfNotEmpty(map, key, value);
        trackEvent("app_Sendmessage_a", map);
    }


    public static void appGroupA(String key, String value) {
        Map<String, String> map = new HashMap<>();
        putIfNotEmpty(map, key, value);
        trackEvent("app_group_a", map);
    }


    public static void appInvitePatientsClickA(String key, String value) {
        Map<String, String> map = new HashMap<>();
        putIfNotEmpty(map, key, value);
        trackEvent("app_InvitePatientsClick_a", map);
    }


    public static void appDataStatisticsClick(String key, String value) {
        Map<String, String> map = new HashMap<>();
        putIfNotEmpty(map, key, value);
        trackEvent("app_DataStatisticsClick_a", map);
    }


    public static void appMyAccountClickA(String key, String value) {
        Map<String, String> map = new HashMap<>();
        putIfNotEmpty(map, key, value);
        trackEvent("app_MyAccountClick_a", map);
    }


    public static void appPersonaCenterClickA(String key, String value) {
        Map<String, String> map = new HashMap<>();
        putIfNotEmpty(map, key, value);
        trackEvent("app_PersonaCenterClick_a", map);
    }


    public static void appFamousDoctorsRecommendrClickA(String key, String value) {
        Map<String, String> map = new HashMap<>();
        putIfNotEmpty(map, key, value);
        trackEvent("app_FamousDoctorsRecommendrClick_a", map);
    }


    public static void appMessageCenterClickA(String key, String value) {
        Map<String, String> map = new HashMap<>();
        putIfNotEmpty(map, key, value);
        trackEvent("app_MessageCenterClick_a", map);
    }


    public static void appConsultingFeeClickA(String key, String value) {
        Map<String, String> map = new HashMap<>();
        putIfNotEmpty(map, key, value);
        trackEvent("app_ConsultingFeeClick_a", map);
    }


    public static void appDrugDetailPageA(String key, String value) {
        Map<String, String> map = new HashMap<>();
        putIfNotEmpty(map, key, value);
        trackEvent("app_drugdetailpage_a", map);
    }


    public static void appAddMedicalRecordA(String key, String value) {
        Map<String, String> map = new HashMap<>();
        putIfNotEmpty(map, key, value);
        trackEvent("app_Addmedicalrecord_a", map);
    }

    public static void appDrugApplyA(String key, String value) {
        Map<String, String> map = new HashMap<>();
        putIfNotEmpty(map, key, value);
        trackEvent("app_drugapply_a", map);
    }

    public static void appPrescriptionApplyA(String key, String value) {
        Map<String, String> map = new HashMap<>();
        putIfNotEmpty(map, key, value);
        trackEvent("app_prescriptionapply_a", map);
    }

    public static void appPetientDetailPageA(String key, String value) {
        Map<String, String> map = new HashMap<>();
        putIfNotEmpty(map, key, value);
        trackEvent("app_petientdetailpage_a", map);
    }

    public static void login(String key, String value) {
        Map<String, String> map = new HashMap<>();
        // An empty value leaves the map empty, so no login event is sent.
        putIfNotEmpty(map, key, value);
        trackEvent("login", map);
    }

    public static void register(String key, String value) {
        Map<String, String> map = new HashMap<>();
        putIfNotEmpty(map, key, value);
        // The first-time flag is added every time, so register always sends an event even when
        // value is empty, unlike login above.
        map.put("$is_first_time", "true");
        trackEvent("register", map);
    }


    public static void appSendMessageHisA(String key, String value) {
        Map<String, String> map = new HashMap<>();
        putIfNotEmpty(map, key, value);
        trackEvent("app_Sendmessagehis_a", map);
    }

    public static void appArticleDetailClickA(String key, String value) {
        Map<String, String> map = new HashMap<>();
        putIfNotEmpty(map, key, value);
        trackEvent("app_articledetailclick_a", map);
    }

    public static void appPatientArticlePageA(String key, String value) {
        Map<String, String> map = new HashMap<>();
        putIfNotEmpty(map, key, value);
        trackEvent("app_patientarticlepage_a", map);
    }

    public static void appClassificationA(String key, String value) {
        Map<String, String> map = new HashMap<>();
        putIfNotEmpty(map, key, value);
        trackEvent("app_classification_a", map);
    }

    public static void appDrugCommendAddNewA(String key, String value) {
        Map<String, String> map = new HashMap<>();
        putIfNotEmpty(map, key, value);
        trackEvent("app_Drugcommendaddnew_a", map);
    }

    public static void appEasyPassPrescriptionPageA(String key, String value) {
        Map<String, String> map = new HashMap<>();
        putIfNotEmpty(map, key, value);
        trackEvent("app_easypassprescriptionpage_a", map);
    }

    public static void appHuanJiao1A(String key, String value) {
        Map<String, String> map = new HashMap<>();
        putIfNotEmpty(map, key, value);
        trackEvent("app_huanjiao1_a", map);
    }

    public static void appSearchHjA(String key, String value) {
        Map<String, String> map = new HashMap<>();
        // Unlike the generic wrappers, key and value here are the search term and the result
        // count, stored under fixed names ending in hj_a.
        putIfNotEmpty(map, "searchkeyhj_a", key);
        putIfNotEmpty(map, "searchresultnumhj_a", value);
        trackEvent("app_searchhj_a", map);
    }

    public static void appSearchResultClickHjA(String key, String value, String value2) {
        Map<String, String> map = new HashMap<>();
        // There are three fixed properties: click type, search term and article code. Any empty
        // one is left out, and the event is still sent if at least one remains.
        putIfNotEmpty(map, "itemtypehj_a", key);
        putIfNotEmpty(map, "searchkeyhj_a", value);
        putIfNotEmpty(map, "articlecode_a", value2);
        trackEvent("app_searchresultclickhj_a", map);
    }

    public static void appSearchQfA(String key, String value) {
        Map<String, String> map = new HashMap<>();
        // This mirrors appSearchHjA with qf property names and event name.
        putIfNotEmpty(map, "searchkeyqf_a", key);
        putIfNotEmpty(map, "searchresultnumqf_a", value);
        trackEvent("app_searchqf_a", map);
    }

    public static void appSearchResultClickQfA(String key, String value, String value2) {
        Map<String, String> map = new HashMap<>();
        // This mirrors appSearchResultClickHjA for the qf search. The articlecode_a property name
        // is shared by both.
        putIfNotEmpty(map, "itemtypeqf_a", key);
        putIfNotEmpty(map, "searchkeyqf_a", value);
        putIfNotEmpty(map, "articlecode_a", value2);
        trackEvent("app_searchresultclickqf_a", map);
    }

    public static void appFreeQuestionDetailPageClick(String key, String value) {
        Map<String, String> map = new HashMap<>();
        putIfNotEmpty(map, key, value);
        // This and the last two wrappers send event names that differ from the app_..._a form used
        // above. The same empty-value rule applies.
        trackEvent("Free_question_details_page_a", map);
    }

    public static void appHospitalPageSkip(String key, String value) {
        Map<String, String> map = new HashMap<>();
        putIfNotEmpty(map, key, value);
        trackEvent("Health_hospital_pageview", map);
    }

    public static void appLiveShareClick(String key, String value) {
        Map<String, String> map = new HashMap<>();
        putIfNotEmpty(map, key, value);
        trackEvent("app_live_streaming_room", map);
    }


}
