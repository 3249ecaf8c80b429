/*
 * Turns a raw JSON response string into a typed result, with the kind of result chosen by the
 * Action value passed in. Most branches hand the whole string to Gson for a model class or a typed
 * list. Others first open it with org.json to pull out one member (such as "list", "count",
 * "token" or "id") or to walk every top-level key into a sorted map. One large group of actions
 * returns the string unchanged, and any action without a case yields null. The result is a plain
 * Object, so each caller must cast it to whatever its branch produced; nothing is shared between
 * calls, since each call builds its own Gson.
 */
package cn.ralvonia.hospital.network;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.model.AccountAmountList;
import cn.ralvonia.hospital.model.AccountHistory;
import cn.ralvonia.hospital.model.AccountInfo;
import cn.ralvonia.hospital.model.AccountMoney;
import cn.ralvonia.hospital.model.AidHistory;
import cn.ralvonia.hospital.model.AnnouncementContent;
import cn.ralvonia.hospital.model.ApplyRxDrug;
import cn.ralvonia.hospital.model.AskManagerInfo;
import cn.ralvonia.hospital.model.BankInfo;
import cn.ralvonia.hospital.model.BannerOuter;
import cn.ralvonia.hospital.model.CNPrescriptionDetail;
import cn.ralvonia.hospital.model.CNPrescriptionList;
import cn.ralvonia.hospital.model.Category;
import cn.ralvonia.hospital.model.CertificatePhotos;
import cn.ralvonia.hospital.model.ChineseMedicinePrescription;
import cn.ralvonia.hospital.model.City;
import cn.ralvonia.hospital.model.ConfigRateInfo;
import cn.ralvonia.hospital.model.Department;
import cn.ralvonia.hospital.model.DoctorInfo;
import cn.ralvonia.hospital.model.DoctorLive;
import cn.ralvonia.hospital.model.DoctorStatus;
import cn.ralvonia.hospital.model.DoctorSwitch;
import cn.ralvonia.hospital.model.DoctorTitleInfo;
import cn.ralvonia.hospital.model.Dosage;
import cn.ralvonia.hospital.model.DosageList;
import cn.ralvonia.hospital.model.FirstWithdrawPrompt;
import cn.ralvonia.hospital.model.GetIntroduceResult;
import cn.ralvonia.hospital.model.HomeBannerIcon;
import cn.ralvonia.hospital.model.Hospital;
import cn.ralvonia.hospital.model.IcdDiagnosis;
import cn.ralvonia.hospital.model.InvestPatientQrcode;
import cn.ralvonia.hospital.model.InviteCodeBean;
import cn.ralvonia.hospital.model.InviteDoctorRecordBean;
import cn.ralvonia.hospital.model.InviteQrImageBean;
import cn.ralvonia.hospital.model.InviteShareInfo;
import cn.ralvonia.hospital.model.LimitInfo;
import cn.ralvonia.hospital.model.LiveProduct;
import cn.ralvonia.hospital.model.MedicalInsuranceSearchSuggestWord;
import cn.ralvonia.hospital.model.NonCompleteInfos;
import cn.ralvonia.hospital.model.Patient;
import cn.ralvonia.hospital.model.PatientDetailInfo;
import cn.ralvonia.hospital.model.PatientEvaluate;
import cn.ralvonia.hospital.model.PatientInfoOuterModel;
import cn.ralvonia.hospital.model.PatientRelation;
import cn.ralvonia.hospital.model.PrescriStaticNumInfo;
import cn.ralvonia.hospital.model.Prescription;
import cn.ralvonia.hospital.model.PrescriptionDosage;
import cn.ralvonia.hospital.model.PrescriptionFlowDetail;
import cn.ralvonia.hospital.model.PrescriptionHistoryInfo;
import cn.ralvonia.hospital.model.PrescriptionId;
import cn.ralvonia.hospital.model.PrescriptionList;
import cn.ralvonia.hospital.model.PrescriptionRxStatus;
import cn.ralvonia.hospital.model.PrescriptionShareInfo;
import cn.ralvonia.hospital.model.PriceSuggest;
import cn.ralvonia.hospital.model.Product;
import cn.ralvonia.hospital.model.ProductList;
import cn.ralvonia.hospital.model.ReceptionTime;
import cn.ralvonia.hospital.model.ReplyTemplate;
import cn.ralvonia.hospital.model.SaveAskResponse;
import cn.ralvonia.hospital.model.SearchResult;
import cn.ralvonia.hospital.model.SharePayRecordList;
import cn.ralvonia.hospital.model.ShareRecordList;
import cn.ralvonia.hospital.model.SnapshotPrescription;
import cn.ralvonia.hospital.model.StandardDosage;
import cn.ralvonia.hospital.model.TemplateDosage;
import cn.ralvonia.hospital.model.UploadPicInfoBean;
import cn.ralvonia.hospital.model.UserInfo;
import cn.ralvonia.hospital.model.UserPhone;
import cn.ralvonia.hospital.model.Version;
import cn.ralvonia.hospital.model.WhetherRealName;
import cn.ralvonia.hospital.model.WithdrawAccountConfig;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields and its only method is static, so no instance is needed to call it.
 */
public class ResponseParser {

  /**
   * Returns a model object, an ArrayList, a TreeMap, a String, an Integer, the untouched response,
   * or null, depending on the branch. JSONException comes from the org.json branches when the body
   * is not a JSON object or a member read with a get method is missing. Gson reports malformed
   * input with its own unchecked exception instead.
   */
  public static Object parse(Action action, String response) throws JSONException {

    // Starting from the raw text is what lets the no-op group of cases further down return the
    // response unchanged, since they never assign content.
    Object content = response;

    // A fresh Gson with default settings is built on every call; nothing is cached, so field
    // mapping follows Gson's defaults for each model class.
    Gson gson = new GsonBuilder().create();

    // Switching on an enum that is null throws NullPointerException before any case runs, so
    // action must be set.
    switch (action) {
      case REGIST_USER:
        content = gson.fromJson(response, UserInfo.class);
        break;

      case LOGIN_USER:
        content = gson.fromJson(response, UserInfo.class);
        break;

      case FIND_USERPHONE_USER:
        content = gson.fromJson(response, UserPhone.class);
        break;

      case GET_HOSPITAL_CORE:
        // The array sits under a "list" member of a wrapping object, so the object is opened first
        // and only that member's text goes to Gson; a missing "list" key throws JSONException. For
        // example, {"list":[{...},{...}]} yields an ArrayList of two Hospital objects.
        JSONObject hostDepartment = new JSONObject(response);
        String list = hostDepartment.getString("list");
        // The empty anonymous TypeToken subclass keeps the element type, so Gson builds Hospital
        // objects rather than generic maps.
        content = gson.fromJson(list, new TypeToken<ArrayList<Hospital>>() {
        }.getType());
        break;
      case EXIST_HOSPITAL_CORE:
        content = gson.fromJson(response, Hospital.class);
        break;
      case GET_DEPARTMENT_CORE:
        // Same unwrapping as the hospital case, but the array is stored under "departments".
        JSONObject departmentObject = new JSONObject(response);
        String departments = departmentObject.getString("departments");
        content = gson.fromJson(departments, new TypeToken<ArrayList<Department>>() {
        }.getType());
        break;
      case GET_DOCTOR_TITLE_CORE:
        // Unlike the cases above, this body is itself a top-level JSON array, so it is given to
        // Gson without unwrapping.
        content = gson.fromJson(response, new TypeToken<ArrayList<DoctorTitleInfo>>() {
        }.getType());
        break;
      case UPLOAD_IMAGE_USER:
        content = gson.fromJson(response, UploadPicInfoBean.class);
        break;
      case GET_APPRAISES_INFO_ASK:
        JSONObject patientEvaluate = new JSONObject(response);
        String list2 = patientEvaluate.getString("list");
        content = gson.fromJson(list2, new TypeToken<ArrayList<PatientEvaluate>>() {
        }.getType());
        break;
      case GET_NEW_PATIENT_PRESCRIPTION:
        // The count is returned as a String here, whereas CURRENT_PRESCRIPTION and its group
        // further down return the count as an int.
        JSONObject jsonObject = new JSONObject(response);
        String count = jsonObject.getString("count");
        content = count;
        break;
      case GET_NEW_PATIENT_LIST_PRESCRIPTION:
        content = gson.fromJson(response, new TypeToken<ArrayList<Patient>>() {
        }.getType());
        break;

      case LIST_BY_CATEGORY_ENDWITH_BJ:
        content = gson.fromJson(response, ProductList.class);
        break;

      case RECOMMEND_MEDICINE_LIST_ENDWITH_BJ:
        // The body is a bare array of products. It is wrapped in a ProductList through
        // setPageResult so callers get the same container type that LIST_BY_CATEGORY_ENDWITH_BJ
        // returns.
        List<Product> products = (List<Product>) gson.fromJson(response, new TypeToken<ArrayList<Product>>() {
        }.getType());
        ProductList productList = new ProductList();
        productList.setPageResult(products);
        content = productList;
        break;
      case GET_PATIENT_LIST_PRESCRIPTION:
        // Every top-level key maps to an array of patients. The TreeMap orders keys by natural
        // String order, so keys "B" and "A" in the body come out as "A" then "B", whatever their
        // order in the JSON.
        TreeMap<String, List<Patient>> patientListMap = new TreeMap<>();
        JSONObject patientObject = new JSONObject(response);
        Iterator<String> it = patientObject.keys();
        while (it.hasNext()) {
          String itKey = it.next();
          // Each JSONArray is written back out as text so Gson can read it into typed Patient
          // objects. getJSONArray throws JSONException if any key holds something other than an
          // array.
          List<Patient> plist = (List<Patient>) gson.fromJson(patientObject.getJSONArray(itKey).toString(), new TypeToken<ArrayList<Patient>>() {
          }.getType());
          patientListMap.put(itKey, plist);
        }
        // Returns at once instead of breaking; the result is the same as assigning content,
        // because nothing runs after the switch except the return.
        return patientListMap;
      case GET_PATIENT_GETLISTBYDOCTORTIME_PRESCRIPTION:

        content = gson.fromJson(response, PatientInfoOuterModel.class);
        break;

      case SEARCH_SUGGEST_ENDWITH_BJ:
        // The body is an array of plain strings, so the elements need no model class.
        content = gson.fromJson(response, new TypeToken<ArrayList<String>>() {
        }.getType());
        break;

      case MEDICAL_INSURANCE_SEARCH_SUGGEST_ENDWITH_BJ:
        content = gson.fromJson(response, new TypeToken<ArrayList<MedicalInsuranceSearchSuggestWord>>() {
        }.getType());
        break;

      case SEARCH_ENDWITH_BJ:
        content = gson.fromJson(response, SearchResult.class);
        break;

      case GET_PATIENT_DETAIL_PRESCRIPTION:
        content = gson.fromJson(response, PatientDetailInfo.class);
        break;
      case TEMPLATE_SAVETEMPLATE_PRESCRIPTION:
        content = gson.fromJson(response, Prescription.class);
        break;
      case TEMPLATE_CN_SAVETEMPLATE_PRESCRIPTION:
        content = gson.fromJson(response, ChineseMedicinePrescription.class);
        break;
      case TEMPLATE_LIST_PRESCRIPTION:
        content = gson.fromJson(response, PrescriptionList.class);
        break;
      case CN_TEMPLATE_LIST_PRESCRIPTION:
        content = gson.fromJson(response, CNPrescriptionList.class);
        break;
      // These three actions share one body shape and all decode to Prescription.
      case TEMPLATE_INFO_PRESCRIPTION:
      case EDIT_PRESCRIPTION:
      case PRESCRIPTION__PRESCRIPTION:
        content = gson.fromJson(response, Prescription.class);
        break;
      case CN_TEMPLATE_INFO_PRESCRIPTION:
        content = gson.fromJson(response, CNPrescriptionDetail.class);
        break;
      // None of these actions reads a result from the body. Because no case in this group assigns
      // content, each returns the unmodified response string set at the top of the method.
      case TEMPLATE_REMOVEDRUG_PRESCRIPTION:
      case REMOVE_DOSAGE_PRESCRIPTION:
      case ASK_ARCHIVE_ASK:
      case ASKOP_TURNOUTASK_ASK:
      case ASKOP_CLOSEASK_ASK:
      case ASKOP_ACCEPT_ASK:
      case DELETE_ASK:
      case DELETE_BATCH_ASK:
      case ADD_ASK:
      case UPDATE_ASK:
      case MODIFYPWD_USER:
      case SENDSMSFOREDITACC_USER:
      case SUBMIT_INTRODUCE_USER:
      case CHECKRESETPWDCODE_USER:
      case SENDSMSFORJKHOSPITAL_USER:
      case JKHOSPITALRESETPWD_USER:
      case VOICE_CODE_SEND_USER:
      case VOICE_CODE_PHONE_SEND_USER:
      case AUTHCODE_USER:
      case GET_SMS_TOKEN_USER:
      case DRUG_DETAIL_PDF_ENDWITH_BJ:
      case ARRIVAL_NOTICE_ORDER:
      case UPDATE_DOCTOREXTINFO_USER:
      case UPDATE_ANNOUNCEMEN_USER:
      case MEDICATION_RECORD_DELETE_PRESCRIPTION:
      case SAVE_PRESCRIPTION:
      case APPLY_REJECTION_PRESCRIPTION:
      case AGREE_PRESCRIPTION_FLOW_PRESCRIPTION:
      case TRANS_OUT_PRESCRIPTION_FLOW_ORDER:
      case INVITE_MEDICALHISTORY_ASK:
      case SNAPSHOT_REJECT_PRESCRIPTION:
      case CANCEL_PRESCRIPTION:

        break;
      case REMOVE_FROM_PRESCRIPTION:
        // The raw body is logged before it is parsed.
        LogUtils.i("totalPrice::==" + response);
        JSONObject totalPriceObj = new JSONObject(response);
        // optString yields an empty string rather than throwing when "totalPrice" is absent, so
        // this branch tolerates a missing member where getString would fail.
        content = totalPriceObj.optString("totalPrice");
        break;
      case PRESCRIPTION_HISTORY_PRESCRIPTION:
        content = gson.fromJson(response, PrescriptionHistoryInfo.class);
        break;
      case GET_ACCOUNT_HISTORY_USER:
        // Same "list" unwrapping as the hospital case; a missing "list" key throws JSONException.
        JSONObject accountHistoryObject = new JSONObject(response);
        String accountHistoryObjectList = accountHistoryObject.getString("list");
        content = gson.fromJson(accountHistoryObjectList, new TypeToken<ArrayList<AccountHistory>>() {
        }.getType());
        break;
      case GET_ASK_NUM_PRESCRIPTION:
        JSONObject askNumJson = new JSONObject(response);
        // askNum is read with getString and returned as text, so a missing key throws instead of
        // defaulting.
        String askNum = askNumJson.getString("askNum");
        content = askNum;
        break;
      case DORCTOR_INFO_USER:
        content = gson.fromJson(response, DoctorInfo.class);
        break;
      case ACCOUNT_BALANCE_USER:
        content = gson.fromJson(response, AccountMoney.class);
        break;
      case PRESCRI_STATIC_SUM_PRESCRIPTION:
        content = gson.fromJson(response, PrescriStaticNumInfo.class);
        break;
      case INFO_PRESCRIPTION:
        content = gson.fromJson(response, Prescription.class);
        break;
      case DRUGLIST_PRESCRIPTION:
        // Same key-to-list walk as the patient map above, but with products, and the map is stored
        // in content rather than returned directly.
        TreeMap<String, List<Product>> map = new TreeMap<>();
        JSONObject druglistObject = new JSONObject(response);
        Iterator<String> productIt = druglistObject.keys();

        while (productIt.hasNext()) {
          String itKey = productIt.next();
          List<Product> plist = (List<Product>) gson.fromJson(druglistObject.getJSONArray(itKey).toString(), new TypeToken<ArrayList<Product>>() {
          }.getType());
          map.put(itKey, plist);
        }
        content = map;
        break;
      case CURRENT_PRESCRIPTION:
      case DRUG_AMOUNT_PRESCRIPTION:
      case TEMPLATE_DRUG_AMOUNT_PRESCRIPTION:
        // All three actions return "count" as an int boxed into an Integer; for example
        // {"count":3} yields 3. getInt throws JSONException if the key is missing or not numeric.
        content = new JSONObject(response).getInt("count");
        break;
      case GET_ALL_AREA_REGION_CORE:
        content = gson.fromJson(response, new TypeToken<ArrayList<City>>() {
        }.getType());
        break;
      case DRUG_EXT_PRESCRIPTION:
        content = gson.fromJson(response, PrescriptionDosage.class);
        break;
      case GET_PRESCRIPTION_DOSAGE_PRESCRIPTION:
        content = gson.fromJson(response, DosageList.class);
        break;
      case ADD_DOSAGE_PRESCRIPTION:
        // Decodes into the nested CustomizeBean class of Dosage, not Dosage itself.
        content = gson.fromJson(response, Dosage.CustomizeBean.class);
        break;
      case DRUG_TEMPLATE_EXT_PRESCRIPTION:
        content = gson.fromJson(response, TemplateDosage.class);
        break;
      case QUERY_STANDARD_DOSAGE_PRESCRIPTION:
      // The regular and template standard-dosage queries share the StandardDosage shape.
      case QUERY_TEMPLATE_STANDARD_DOSAGE_PRESCRIPTION:
        content = gson.fromJson(response, StandardDosage.class);
        break;
      case ASKOP_SAVEASK_ASK:
        // This case and the next two decode to the same SaveAskResponse type.
        content = gson.fromJson(response, SaveAskResponse.class);
        break;
      case ASKOP_DELDRAFTANDFILLASK_ASK:
        content = gson.fromJson(response, SaveAskResponse.class);
        break;
      case ASKOP_FREEVISIT_ASK:
        content = gson.fromJson(response, SaveAskResponse.class);
        break;
      case APPRAISE_DETAIL_ASK:
        content = gson.fromJson(response, PatientEvaluate.class);
        break;
      /**
       * 保存医院
       */
      case SAVE_HOSPITAL_CORE:
        content = gson.fromJson(response, Hospital.class);
        break;
      case LOCATION_CORE:
        content = gson.fromJson(response, City.class);
        break;
      /**
       * 获取版本号
       */
      case INFO_CORE:
        content = gson.fromJson(response, Version.class);
        break;
      /**
       * 检测患者
       */
      case MYDOCTOR_CHECKPATIENT_PRESCRIPTION:
        content = gson.fromJson(response, PatientRelation.class);
        break;
      case GETINVITEQRCODE_USER:
        JSONObject inviteUrl = new JSONObject(response);
        // Only the "imagePath" member is kept; a missing member gives an empty string rather than
        // an exception.
        content = inviteUrl.optString("imagePath");
        break;
      case REFRESHQRCODE_USER:
        content = gson.fromJson(response, InviteCodeBean.class);
        break;
      case LIVE_DOCTORLIST_LIVE:
        content = gson.fromJson(response, new TypeToken<ArrayList<DoctorLive>>() {
        }.getType());
        break;
      case NUM_LIVE:
        JSONObject liveStudioNumJson = new JSONObject(response);
        // The number is returned as text read with optString, so a missing "num" gives an empty
        // string, not an exception.
        content = liveStudioNumJson.optString("num");
        break;
      case DOCTER_DETAIL_LIVE:
        content = gson.fromJson(response, DoctorLive.class);
        break;
      case LIVEEXT_PRODUCTS_LIVE:
        content = gson.fromJson(response, new TypeToken<ArrayList<LiveProduct>>() {
        }.getType());
        break;
      case LIST_ASK:
        content = gson.fromJson(response, new TypeToken<ArrayList<ReplyTemplate>>() {
        }.getType());
        break;
      case LIST_BANNER:
        content = gson.fromJson(response, new TypeToken<ArrayList<BannerOuter>>() {
        }.getType());
        break;
      //首页
      case HOMEPAGE_COMBINATION:
        content = gson.fromJson(response, HomeBannerIcon.class);
        break;
      case LIMIT_INFO_ORDER:
        content = gson.fromJson(response, LimitInfo.class);
        break;
      case INVITE_SHARE_CORE:
        content = gson.fromJson(response, InviteShareInfo.class);
        break;
      case GET_TOKEN_ASK:
        JSONObject tokenJson = new JSONObject(response);
        // Only the "token" member is kept, as a String, with the same lenient optString read as
        // the cases above.
        content = tokenJson.optString("token");
        break;
      case ASK_MANAGER_INFO_CORE:
        content = gson.fromJson(response, AskManagerInfo.class);
        break;
      case RECEPTION_TIME_CORE:
        content = gson.fromJson(response, ReceptionTime.class);
        break;
      case GET_INVITE_DOCTOR_RECORD_USER:
        // When "list" is absent, optString gives an empty string and Gson returns null for empty
        // input, so content becomes null rather than an exception being thrown.
        content = gson.fromJson(new JSONObject(response).optString("list"), new TypeToken<ArrayList<InviteDoctorRecordBean>>() {
        }.getType());
        break;
      case PRODUCT_LISTCATEGORY_ENDWITH_BJ:
        content = gson.fromJson(response, new TypeToken<ArrayList<Category>>() {
        }.getType());
        break;
      case GET_PRESCRIPTION_SHARE_RECORD_PRESCRIPTION:
        content = gson.fromJson(response, ShareRecordList.class);
        break;
      case GET_PRESHARE_PAYRECORD_PRESCRIPTION:
        content = gson.fromJson(response, SharePayRecordList.class);
        break;
      case SHARE_DETAI_PRESCRIPTION:
        content = gson.fromJson(response, Prescription.class);
        break;
      case PRESCRIPTION_SHARE_PRESCRIPTION:
        content = gson.fromJson(response, PrescriptionShareInfo.class);
        break;
      case NONCOMPLETEINFOS_USER:
        content = gson.fromJson(response, NonCompleteInfos.class);
        break;
      case FIND_ANNOUNCEMENT_USER:
        content = gson.fromJson(response, AnnouncementContent.class);
        break;
      case DOCTOR_STATUS_USER:
        content = gson.fromJson(response, DoctorStatus.class);
        break;
      case GET_INCOME_DETAIL_PAGE_PRESCRIPTION:
        content = gson.fromJson(response, AccountAmountList.class);
        break;
      case GET_INTRODUCE_USER:
        content = gson.fromJson(response, GetIntroduceResult.class);
        break;
      case CARD_PHOTO_USER:
        content = gson.fromJson(response, new TypeToken<ArrayList<CertificatePhotos>>() {
        }.getType());
        break;
      case CONFIG_RATE_PRESCRIPTION:
        // The TypeToken wraps a type that is not generic, so it decodes the same way as passing
        // ConfigRateInfo.class.
        content = gson.fromJson(response, new TypeToken<ConfigRateInfo>() {
        }.getType());
        break;
      case GET_AID_HISTORY_ASK:
        content = gson.fromJson(response, new TypeToken<ArrayList<AidHistory>>() {
        }.getType());
        break;
      case GET_ACCOUNT_CARD_LIST_USER:
        // This case and the next two all decode the body as a list of AccountInfo, so callers of
        // each get the full card list back.
        content = gson.fromJson(response, new TypeToken<ArrayList<AccountInfo>>() {
        }.getType());
        break;
      case UPDATE_ACCOUNT_CARD_USER:
        content = gson.fromJson(response, new TypeToken<ArrayList<AccountInfo>>() {
        }.getType());
        break;
      case DEFAULT_ACCOUNT_CARD_USER:
        content = gson.fromJson(response, new TypeToken<ArrayList<AccountInfo>>() {
        }.getType());
        break;
      case GET_BANK_LIST_BANNER:
        content = gson.fromJson(response, new TypeToken<ArrayList<BankInfo>>() {
        }.getType());
        break;
      case APPLYDETAIL_PRESCRIPTION:
        // As with the rate case, the TypeToken carries a type that is not generic and behaves like
        // Prescription.class.
        content = gson.fromJson(response, new TypeToken<Prescription>() {
        }.getType());
        break;
      case WITHDRAW_ACCOUNT_CONFIG_USER:
        content = gson.fromJson(response, WithdrawAccountConfig.class);
        break;
      case PROMPT_USER:
        content = gson.fromJson(response, FirstWithdrawPrompt.class);
        break;
      case CHECK_STOCK_AND_ADD_TO_PRESCRIPTION:
      case MEDICAL_INSURANCE_CHECK_STOCK_AND_ADD_TO_PRESCRIPTION:
      case TEMPLATE_ADDDRUG_PRESCRIPTION:
        // These three actions keep only the "id" member as a String; if it is missing, the result
        // is an empty string.
        content = new JSONObject(response).optString("id");
        break;
      case PRICE_GETSUGGEST_ENDWITH_BJ:
        content = gson.fromJson(response, PriceSuggest.class);
        break;
      case GET_DISEASE_SUGGEST_ENDWITH_BJ:
        content = gson.fromJson(response, IcdDiagnosis.class);
        break;
      case FIND_DOCTOR_SWITCH_USER:
        content = gson.fromJson(response, new TypeToken<ArrayList<DoctorSwitch>>() {
        }.getType());
        break;
      case GET_INVEST_PATIENT_QRCODE_USER:
        content = gson.fromJson(response, InvestPatientQrcode.class);
        break;
      case GET_BIND_PATIENT_QRCOD_USER:
        content = gson.fromJson(response, InviteQrImageBean.class);
        break;
      case GET_PRESCRIPTION_SNAPSHOT_PRESCRIPTION:
        content = gson.fromJson(response, SnapshotPrescription.class);
        break;
      case WHETHER_REALNAME_USER:
        content = gson.fromJson(response, WhetherRealName.class);
        break;
      case SNAPSHOT_AGREE_PRESCRIPTION:
        content = gson.fromJson(response, PrescriptionId.class);
        break;
      case PRESCRIPTION_FLOW_DETAIL_ORDER:
      case COMPLETE_PRESCRIPTION_FLOW_DETAIL_ORDER:
        content = gson.fromJson(response, PrescriptionFlowDetail.class);
        break;
      case RX_LIST_PRESCRIPTION:
        // Uses the same lenient "list" unwrapping as the invite record case, so a missing member
        // yields null.
        content = gson.fromJson(new JSONObject(response).optString("list"), new TypeToken<ArrayList<ApplyRxDrug>>() {
        }.getType());
        break;
      case STOCK_STATE_ENDWITH_BJ:
        // The body is a bare JSON number, which Gson boxes into an Integer; for example, a body of
        // 2 yields Integer 2.
        content = gson.fromJson(response, Integer.class);
        break;
      case SEND_PRESCRIPTION:
      // Regular and medical-insurance sends share the PrescriptionRxStatus shape.
      case MEDICAL_INSURANCE_SEND_PRESCRIPTION:
        content = gson.fromJson(response, PrescriptionRxStatus.class);
        break;
      default:
        // Any action without a case returns null, unlike the no-op group, which returns the raw
        // string.
        content = null;
    }

    // Every branch except the patient map reaches this single return.
    return content;
  }


}
