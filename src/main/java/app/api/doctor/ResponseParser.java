/*
 * Turns the raw body of a server reply into the typed value that matches the endpoint it came
 * from. The single static method picks a branch per ApiEndpoint constant. Most branches hand the
 * whole body to Gson for a model class or a typed list. Some first open the body with org.json to
 * pull out one field or one nested array, and many pass the body string back untouched. Callers
 * receive an Object and must cast it to the type their endpoint's branch produces, and each call
 * builds its own Gson instance.
 */
package app.api.doctor;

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
import cn.ralvonia.hospital.model.DiagnosisInfo;
import cn.ralvonia.hospital.model.DoctorInfo;
import cn.ralvonia.hospital.model.DoctorLive;
import cn.ralvonia.hospital.model.DoctorStatus;
import cn.ralvonia.hospital.model.DoctorSwitch;
import cn.ralvonia.hospital.model.DoctorTitleInfo;
import cn.ralvonia.hospital.model.Dosage;
import cn.ralvonia.hospital.model.DosageList;
import cn.ralvonia.hospital.model.FirstWithdrawPrompt;
import cn.ralvonia.hospital.model.GetIntroduceResult;
import cn.ralvonia.hospital.model.HomeCombinationResp;
import cn.ralvonia.hospital.model.IcdDiagnosis;
import cn.ralvonia.hospital.model.InvestPatientQrcode;
import cn.ralvonia.hospital.model.InviteCodeBean;
import cn.ralvonia.hospital.model.InviteDoctorRecordBean;
import cn.ralvonia.hospital.model.InvitePatientQrcodeNew;
import cn.ralvonia.hospital.model.InviteQrImageBean;
import cn.ralvonia.hospital.model.InviteShareInfo;
import cn.ralvonia.hospital.model.LimitInfo;
import cn.ralvonia.hospital.model.LiveProduct;
import cn.ralvonia.hospital.model.MaterialInfo;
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
import cn.ralvonia.hospital.model.QueryHospital;
import cn.ralvonia.hospital.model.ReceptionTime;
import cn.ralvonia.hospital.model.ReplyTemplate;
import cn.ralvonia.hospital.model.SaveAskResponse;
import cn.ralvonia.hospital.model.SearchHospitalResult;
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
 * Has no fields and one static method, so nothing is shared between calls.
 */
public class ResponseParser {

    /**
     * Returns the parsed form of response for apiEndpoint, and its runtime type depends on the
     * branch taken: UserInfo for LOGIN_USER, ArrayList<Department> for GET_DEPARTMENT_CORE, a
     * String for the single-field lookups, an Integer for CURRENT_PRESCRIPTION. JSONException
     * comes from the org.json branches when the body is not an object or a key read with
     * getString/getInt/getJSONArray is absent. Gson branches instead throw its unchecked
     * JsonSyntaxException on malformed JSON. A null apiEndpoint makes the switch itself throw
     * NullPointerException.
     */
    public static Object parseResponse(ApiEndpoint apiEndpoint, String response) throws JSONException {
        // Starting from the raw body is what lets the many result = result branches return the
        // string unchanged; only the default branch replaces it.
        Object result = response;
        // A Gson with default settings is built on every call, so no configuration carries over
        // between calls; JSON members with no matching model field are skipped.
        Gson gson = new GsonBuilder().create();

        switch (apiEndpoint) {

            // Registration and login both yield UserInfo, so one handler can read either reply.
            case REGIST_USER:
                result = gson.fromJson(response, UserInfo.class);
                break;
            case LOGIN_USER:
                result = gson.fromJson(response, UserInfo.class);
                break;
            case FIND_USERPHONE_USER:
                result = gson.fromJson(response, UserPhone.class);
                break;

            case SEARCH_HOSPITAL_LIST_ENDWITH_BJ:
                result = gson.fromJson(response, SearchHospitalResult.class);
                break;
            case EXIST_HOSPITAL_CORE:
                result = gson.fromJson(response, QueryHospital.class);
                break;
            case GET_DEPARTMENT_CORE:
                // The department array sits under the departments key of a wrapper object;
                // getString throws JSONException if that key is absent, and the value's text is
                // what Gson parses.
                JSONObject departmentsJsonObject = new JSONObject(response);
                // The anonymous TypeToken subclass keeps the generic element type at runtime, so
                // Gson builds Department objects rather than generic maps; every list branch below
                // uses the same pattern.
                result = gson.fromJson(departmentsJsonObject.getString("departments"), new TypeToken<ArrayList<Department>>() {
                }.getType());
                break;
            case GET_DOCTOR_TITLE_CORE:
                result = gson.fromJson(response, new TypeToken<ArrayList<DoctorTitleInfo>>() {
                }.getType());
                break;
            case UPLOAD_IMAGE_USER:
                result = gson.fromJson(response, UploadPicInfoBean.class);
                break;
            case UPDATE_DOCTOREXTINFO_USER:
                // Endpoints handled this way keep the raw body string; this self-assignment, and
                // every identical one below, leaves result as set at the top of the method.
                result = result;
                break;
            case UPDATE_ANNOUNCEMEN_USER:
                result = result;
                break;

            case GET_APPRAISES_INFO_ASK:
                // Appraisals arrive inside a wrapper object with the entries under list; only that
                // array is kept, and any other fields of the wrapper are dropped.
                JSONObject jsonObject = new JSONObject(response);
                result = gson.fromJson(jsonObject.getString("list"), new TypeToken<ArrayList<PatientEvaluate>>() {
                }.getType());
                break;

            case GET_NEW_PATIENT_PRESCRIPTION_ASK:
                // countJsonObject is declared at switch-block scope, and the CURRENT_PRESCRIPTION
                // group further down assigns to it again, so renaming or removing this declaration
                // breaks that branch too.
                JSONObject countJsonObject = new JSONObject(response);
                // The count is read with getString, so callers of this endpoint cast to String,
                // unlike the count group further down that yields an Integer.
                result = countJsonObject.getString("count");
                break;

            case GET_NEW_PATIENT_LIST_PRESCRIPTION_ASK:
                result = gson.fromJson(response, new TypeToken<ArrayList<Patient>>() {
                }.getType());
                break;

            case LIST_BY_CATEGORY_ENDWITH_BJ:
                result = gson.fromJson(response, ProductList.class);
                break;
            case RECOMMEND_MEDICINE_LIST_ENDWITH_BJ:
                // This endpoint replies with a bare array; wrapping it through setPageResult lets
                // callers treat it like the LIST_BY_CATEGORY_ENDWITH_BJ reply, which Gson reads as
                // a ProductList directly.
                List<Product> products = gson.fromJson(response, new TypeToken<ArrayList<Product>>() {
                }.getType());
                ProductList productList = new ProductList();
                productList.setPageResult(products);
                result = productList;
                break;
            case GET_PATIENT_LIST_PRESCRIPTION:
                // The reply is an object whose keys each map to an array of patients; TreeMap
                // orders the groups by natural String order of the keys, whatever order keys()
                // yields, so {"B":[...],"A":[...]} iterates A then B.
                TreeMap<String, List<Patient>> treeMap = new TreeMap<>();
                JSONObject jsonObject1 = new JSONObject(response);
                // keys() is read through a raw Iterator, hence the String cast on each key.
                Iterator iterator = jsonObject1.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    // getJSONArray throws JSONException if any key's value is not an array, which
                    // aborts the whole parse; the array is turned back into text so Gson can read
                    // it with the typed list token.
                    List<Patient> patients = gson.fromJson(jsonObject1.getJSONArray(key).toString(), new TypeToken<ArrayList<Patient>>() {
                    }.getType());
                    // Keys of one JSONObject are distinct, so put never overwrites an earlier
                    // group.
                    treeMap.put(key, patients);
                }
                result = treeMap;
                break;
            case GET_PATIENT_GETLISTBYDOCTORTIME_PRESCRIPTION_ASK:
                result = gson.fromJson(response, PatientInfoOuterModel.class);
                break;
            case SEARCH_SUGGEST_ENDWITH_BJ:
                // Suggestions are a bare JSON array of strings, returned as ArrayList<String>.
                result = gson.fromJson(response, new TypeToken<ArrayList<String>>() {
                }.getType());
                break;
            case MEDICAL_INSURANCE_SEARCH_SUGGEST_ENDWITH_BJ:
                result = gson.fromJson(response, new TypeToken<ArrayList<MedicalInsuranceSearchSuggestWord>>() {
                }.getType());
                break;
            case SEARCH_ENDWITH_BJ:
                result = gson.fromJson(response, SearchResult.class);
                break;
            case ASK_ARCHIVE_ASK:
                result = result;
                break;
            case GET_PATIENT_DETAIL_PRESCRIPTION:
                result = gson.fromJson(response, PatientDetailInfo.class);
                break;

            case CHECK_STOCK_AND_ADD_TO_PRESCRIPTION:
                JSONObject jsonOfidadd = new JSONObject(response);
                // Unlike the getString lookups, optString does not throw on a missing id but
                // yields an empty string, so a caller must check for that rather than catch
                // JSONException.
                result = jsonOfidadd.optString("id");
                break;
            case MEDICAL_INSURANCE_CHECK_STOCK_AND_ADD_TO_PRESCRIPTION:
                JSONObject medicalInsuranceAddJsonObject = new JSONObject(response);
                result = medicalInsuranceAddJsonObject.optString("id");
                break;
            case TEMPLATE_SAVETEMPLATE_PRESCRIPTION:
                // Saving a Western template yields a Prescription while the Chinese-medicine
                // variant yields a ChineseMedicinePrescription; their list and detail replies
                // likewise use separate CN models.
                result = gson.fromJson(response, Prescription.class);
                break;
            case TEMPLATE_CN_SAVETEMPLATE_PRESCRIPTION:
                result = gson.fromJson(response, ChineseMedicinePrescription.class);
                break;
            case TEMPLATE_LIST_PRESCRIPTION:
                result = gson.fromJson(response, PrescriptionList.class);
                break;
            case CN_TEMPLATE_LIST_PRESCRIPTION:
                result = gson.fromJson(response, CNPrescriptionList.class);
                break;
            case TEMPLATE_INFO_PRESCRIPTION:
                result = gson.fromJson(response, Prescription.class);
                break;
            case CN_TEMPLATE_INFO_PRESCRIPTION:
                result = gson.fromJson(response, CNPrescriptionDetail.class);
                break;
            case TEMPLATE_ADDDRUG_PRESCRIPTION:
                JSONObject jsonOfiadd2 = new JSONObject(response);
                // Adding a drug to a template returns only the new id as a String, read the same
                // way as CHECK_STOCK_AND_ADD_TO_PRESCRIPTION.
                result = jsonOfiadd2.optString("id");
                break;
            case TEMPLATE_REMOVEDRUG_PRESCRIPTION:
                result = result;
                break;
            case REMOVE_DOSAGE_PRESCRIPTION:
                result = result;
                break;
            case EDIT_PRESCRIPTION:
                result = gson.fromJson(response, Prescription.class);
                break;
            case PRESCRIPTION__PRESCRIPTION:
                result = gson.fromJson(response, Prescription.class);
                break;
            case SAVE_PRESCRIPTION:
                result = result;
                break;
            case SEND_PRESCRIPTION:
                // Sending a prescription and MEDICAL_INSURANCE_SEND_PRESCRIPTION both yield
                // PrescriptionRxStatus.
                result = gson.fromJson(response, PrescriptionRxStatus.class);
                break;
            case PRESCRIPTION_HISTORY_PRESCRIPTION:
                result = gson.fromJson(response, PrescriptionHistoryInfo.class);
                break;
            case MODIFYPWD_USER:
                result = result;
                break;
            case ASKOP_TURNOUTASK_ASK:
                result = result;
                break;
            case ASKOP_CLOSEASK_ASK:
                result = result;
                break;
            case ASKOP_ACCEPT_ASK:
                result = result;
                break;
            case ASKOP_DELDRAFTANDFILLASK_ASK:
                // Deleting a draft to fill an ask and ASKOP_FREEVISIT_ASK both answer with
                // SaveAskResponse.
                result = gson.fromJson(response, SaveAskResponse.class);
                break;
            case REMOVE_FROM_PRESCRIPTION:
                // The raw body is logged before parsing, so it reaches the log even if it is not a
                // JSON object and the next line throws.
                LogUtils.i("totalPrice::==" + response);
                JSONObject jsonObjectTota = new JSONObject(response);
                // Only totalPrice is returned, as a String; an absent key gives an empty string
                // rather than an exception.
                result = jsonObjectTota.optString("totalPrice");
                break;
            case DELETE_ASK:
                result = result;
                break;
            case DELETE_BATCH_ASK:
                result = result;
                break;
            case ADD_ASK:
                result = result;
                break;
            case UPDATE_ASK:
                result = result;
                break;
            case DRUG_DETAIL_PDF_ENDWITH_BJ:
                result = result;
                break;

            case GET_ACCOUNT_HISTORY_USER:
                // Account history is unwrapped from list with getString, so a reply missing list
                // throws JSONException instead of giving an empty list.
                JSONObject accountHistoryJSONObject = new JSONObject(response);
                result = gson.fromJson(accountHistoryJSONObject.getString("list"), new TypeToken<ArrayList<AccountHistory>>() {
                }.getType());
                break;
            case ARRIVAL_NOTICE_ORDER:
                result = result;
                break;
            case GET_ASK_NUM_PRESCRIPTION:
                JSONObject countJsonObject2 = new JSONObject(response);
                // askNum comes back as a String through getString, which throws when the key is
                // absent.
                result = countJsonObject2.getString("askNum");
                break;
            case DORCTOR_INFO_USER:
                result = gson.fromJson(response, DoctorInfo.class);
                break;
            case ACCOUNT_BALANCE_USER:
                result = gson.fromJson(response, AccountMoney.class);
                break;
            case PRESCRI_STATIC_SUM_PRESCRIPTION:
                result = gson.fromJson(response, PrescriStaticNumInfo.class);
                break;
            case INFO_PRESCRIPTION:
                result = gson.fromJson(response, Prescription.class);
                break;

            case DRUGLIST_PRESCRIPTION:
                // Same grouping as GET_PATIENT_LIST_PRESCRIPTION but with products: each top-level
                // key becomes a TreeMap entry, sorted by key, holding that key's array.
                TreeMap<String, List<Product>> treeMap2 = new TreeMap<>();
                JSONObject druglistprescriptionjsonObject1 = new JSONObject(response);
                Iterator iterator2 = druglistprescriptionjsonObject1.keys();
                while (iterator2.hasNext()) {
                    String key = (String) iterator2.next();
                    List<Product> products1 = gson.fromJson(druglistprescriptionjsonObject1.getJSONArray(key).toString(), new TypeToken<ArrayList<Product>>() {
                    }.getType());
                    treeMap2.put(key, products1);
                }
                result = treeMap2;
                break;

            // These three endpoints share one reply shape, an object with a numeric count, so they
            // fall through to one body.
            case CURRENT_PRESCRIPTION:
            case DRUG_AMOUNT_PRESCRIPTION:
            case TEMPLATE_DRUG_AMOUNT_PRESCRIPTION:
                // This assignment gives the shared switch-scope variable a value before it is read
                // here, so it does not depend on the earlier branch having run.
                countJsonObject = new JSONObject(response);
                // getInt yields an int boxed into an Integer, so callers of these three endpoints
                // cast to Integer; a count of 3 comes back as Integer 3, while a missing or
                // non-numeric count throws JSONException.
                result = countJsonObject.getInt("count");
                break;
            case GET_ALL_AREA_REGION_CORE:
                result = gson.fromJson(response, new TypeToken<ArrayList<City>>() {
                }.getType());
                break;
            case DRUG_EXT_PRESCRIPTION:
                result = gson.fromJson(response, PrescriptionDosage.class);
                break;
            case ASKOP_FREEVISIT_ASK:
                result = gson.fromJson(response, SaveAskResponse.class);
                break;
            case GET_PRESCRIPTION_DOSAGE_PRESCRIPTION:
                result = gson.fromJson(response, DosageList.class);
                break;
            case ADD_DOSAGE_PRESCRIPTION:
                // The reply is read as the nested Dosage.CustomizeBean type, not the enclosing
                // Dosage.
                result = gson.fromJson(response, Dosage.CustomizeBean.class);
                break;
            case DRUG_TEMPLATE_EXT_PRESCRIPTION:
                result = gson.fromJson(response, TemplateDosage.class);
                break;
            case QUERY_STANDARD_DOSAGE_PRESCRIPTION:
                result = gson.fromJson(response, StandardDosage.class);
                break;
            case APPRAISE_DETAIL_ASK:
                result = gson.fromJson(response, PatientEvaluate.class);
                break;
            case QUERY_TEMPLATE_STANDARD_DOSAGE_PRESCRIPTION:
                result = gson.fromJson(response, StandardDosage.class);
                break;
            case QUERY_DRUG_COMPOSITION_PRESCRIPTION:
                // Gson reads a bare JSON true or false into a Boolean.
                result = gson.fromJson(response, Boolean.class);
                break;
            case LOCATION_CORE:
                result = gson.fromJson(response, City.class);
                break;
            case INFO_CORE:
                result = gson.fromJson(response, Version.class);
                break;
            case MYDOCTOR_CHECKPATIENT_PRESCRIPTION_ASK:
                result = gson.fromJson(response, PatientRelation.class);
                break;
            case GETINVITEQRCODE_USER:
                JSONObject imagePathJSONObject = new JSONObject(response);
                // Only imagePath is kept, as a String; optString gives an empty string when it is
                // missing.
                result = imagePathJSONObject.optString("imagePath");
                break;
            case REFRESHQRCODE_USER:
                result = gson.fromJson(response, InviteCodeBean.class);
                break;
            case LIVE_DOCTORLIST_LIVE:
                result = gson.fromJson(response, new TypeToken<ArrayList<DoctorLive>>() {
                }.getType());
                break;
            case NUM_LIVE:
                JSONObject NUMJSONObject = new JSONObject(response);
                // num is returned as a String via optString, unlike the Integer counts produced by
                // getInt.
                result = NUMJSONObject.optString("num");
                break;
            case DOCTER_DETAIL_LIVE:
                result = gson.fromJson(response, DoctorLive.class);
                break;
            case LIVEEXT_PRODUCTS_LIVE:
                result = gson.fromJson(response, new TypeToken<ArrayList<LiveProduct>>() {
                }.getType());
                break;


            case LIST_ASK:
                result = gson.fromJson(response, new TypeToken<ArrayList<ReplyTemplate>>() {
                }.getType());
                break;

            case LIST_BANNER:
                result = gson.fromJson(response, new TypeToken<ArrayList<BannerOuter>>() {
                }.getType());
                break;
            case HOMEPAGE_COMBINATION:
                result = gson.fromJson(response, HomeCombinationResp.class);
                break;
            case APPLYDETAIL_PRESCRIPTION:
                // A TypeToken of a non-generic class resolves to the same type as
                // Prescription.class, so this parses exactly like the other Prescription branches.
                result = gson.fromJson(response, new TypeToken<Prescription>() {
                }.getType());
                break;
            case LIMIT_INFO_ORDER:
                result = gson.fromJson(response, LimitInfo.class);
                break;

            case INVITE_SHARE_CORE:
                result = gson.fromJson(response, InviteShareInfo.class);
                break;
            case ASK_MANAGER_INFO_CORE:
                result = gson.fromJson(response, AskManagerInfo.class);
                break;
            case RECEPTION_TIME_CORE:
                result = gson.fromJson(response, ReceptionTime.class);
                break;

            case GET_INVITE_DOCTOR_RECORD_USER:
                JSONObject jsonObject3 = new JSONObject(response);
                // With optString a missing list yields an empty string, which Gson turns into null
                // rather than an empty list, unlike the getString unwrapping used for appraisals
                // and account history.
                result = gson.fromJson(jsonObject3.optString("list"), new TypeToken<ArrayList<InviteDoctorRecordBean>>() {
                }.getType());
                break;
            case PRODUCT_LISTCATEGORY_ENDWITH_BJ:
                result = gson.fromJson(response, new TypeToken<ArrayList<Category>>() {
                }.getType());
                break;
            case GET_PRESCRIPTION_SHARE_RECORD_PRESCRIPTION:
                result = gson.fromJson(response, ShareRecordList.class);
                break;
            case GET_PRESHARE_PAYRECORD_PRESCRIPTION:
                result = gson.fromJson(response, SharePayRecordList.class);
                break;
            case SHARE_DETAI_PRESCRIPTION:
                result = gson.fromJson(response, Prescription.class);
                break;
            case PRESCRIPTION_SHARE_PRESCRIPTION:
                result = gson.fromJson(response, PrescriptionShareInfo.class);
                break;

            case VOICE_CODE_SEND_USER:
                result = result;
                break;
            case VOICE_CODE_PHONE_SEND_USER:
                result = result;
                break;
            case AUTHCODE_USER:
                result = result;
                break;
            case GET_SMS_TOKEN_USER:
                result = result;
                break;

            case NONCOMPLETEINFOS_USER:
                result = gson.fromJson(response, NonCompleteInfos.class);
                break;

            case FINDMATERIALRECHECK_USER:
                result = gson.fromJson(response, new TypeToken<ArrayList<MaterialInfo>>() {
                }.getType());
                break;
            case FIND_ANNOUNCEMENT_USER:
                result = gson.fromJson(response, AnnouncementContent.class);
                break;

            case CHECKRESETPWDCODE_USER:
                result = result;
                break;
            case SENDSMSFOREDITACC_USER:
                result = result;
                break;
            case GET_INCOME_DETAIL_PAGE_PRESCRIPTION:
                result = gson.fromJson(response, AccountAmountList.class);
                break;
            case DOCTOR_STATUS_USER:
                result = gson.fromJson(response, DoctorStatus.class);
                break;
            case SENDSMSFORJKHOSPITAL_USER:
                result = result;
                break;
            case JKHOSPITALRESETPWD_USER:
                result = result;
                break;
            case GET_INTRODUCE_USER:
                result = gson.fromJson(response, GetIntroduceResult.class);
                break;
            case SUBMIT_INTRODUCE_USER:
                result = result;
                break;
            case CARD_PHOTO_USER:
                result = gson.fromJson(response, new TypeToken<ArrayList<CertificatePhotos>>() {
                }.getType());
                break;
            case CONFIG_RATE_PRESCRIPTION:
                // Parses the same as ConfigRateInfo.class; the TypeToken adds no generic
                // information here.
                result = gson.fromJson(response, new TypeToken<ConfigRateInfo>() {
                }.getType());
                break;
            case GET_AID_HISTORY_ASK:
                result = gson.fromJson(response, new TypeToken<ArrayList<AidHistory>>() {
                }.getType());
                break;
            case GET_ACCOUNT_CARD_LIST_USER:
                result = gson.fromJson(response, new TypeToken<ArrayList<AccountInfo>>() {
                }.getType());
                break;
            case UPDATE_ACCOUNT_CARD_USER:
                // Updating and setting the default card both answer with the full card list,
                // parsed exactly like GET_ACCOUNT_CARD_LIST_USER, so one handler can process all
                // three replies.
                result = gson.fromJson(response, new TypeToken<ArrayList<AccountInfo>>() {
                }.getType());
                break;
            case DEFAULT_ACCOUNT_CARD_USER:
                result = gson.fromJson(response, new TypeToken<ArrayList<AccountInfo>>() {
                }.getType());
                break;
            case WITHDRAW_ACCOUNT_DELETE_USER:
                result = result;
                break;
            case GET_BANK_LIST_BANNER:
                result = gson.fromJson(response, new TypeToken<ArrayList<BankInfo>>() {
                }.getType());
                break;
            case PROMPT_USER:
                result = gson.fromJson(response, FirstWithdrawPrompt.class);
                break;
            case WITHDRAW_ACCOUNT_CONFIG_USER:
                result = gson.fromJson(response, WithdrawAccountConfig.class);
                break;
            case MEDICAL_INSURANCE_SEND_PRESCRIPTION:
                result = gson.fromJson(response, PrescriptionRxStatus.class);
                break;
            // 处方撤回
            case CANCEL_PRESCRIPTION:
                result = result;
                break;

            case PRICE_GETSUGGEST_ENDWITH_BJ:
                result = gson.fromJson(response, PriceSuggest.class);
                break;

            case GET_DISEASE_SUGGEST_ENDWITH_BJ:
                result = gson.fromJson(response, IcdDiagnosis.class);
                break;
            case FIND_DOCTOR_SWITCH_USER:
                result = gson.fromJson(response, new TypeToken<ArrayList<DoctorSwitch>>() {
                }.getType());
                break;

            case GET_INVEST_PATIENT_QRCODE_USER:
                result = gson.fromJson(response, InvestPatientQrcode.class);
                break;
            case GET_INVEST_PATIENT_QRCODE_NEW_USER:
                result = gson.fromJson(response, InvitePatientQrcodeNew.class);
                break;
            case GET_BIND_PATIENT_QRCOD_USER:
                result = gson.fromJson(response, InviteQrImageBean.class);
                break;
            case GET_PRESCRIPTION_SNAPSHOT_PRESCRIPTION:
                result = gson.fromJson(response, SnapshotPrescription.class);
                break;
            case WHETHER_REALNAME_USER:
                result = gson.fromJson(response, WhetherRealName.class);
                break;
            case AGREE_PRESCRIPTION_FLOW_PRESCRIPTION:
                result = result;
                break;
            case SNAPSHOT_AGREE_PRESCRIPTION:
                // Agreeing to a snapshot answers with a PrescriptionId model, while rejecting it
                // keeps the raw body.
                result = gson.fromJson(response, PrescriptionId.class);
                break;
            case SNAPSHOT_REJECT_PRESCRIPTION:
                result = result;
                break;
            case INVITE_MEDICALHISTORY_ASK:
                result = result;
                break;
            case PRESCRIPTION_FLOW_DETAIL_ORDER:
                // Pending and completed flow details share the PrescriptionFlowDetail model.
                result = gson.fromJson(response, PrescriptionFlowDetail.class);
                break;
            case COMPLETE_PRESCRIPTION_FLOW_DETAIL_ORDER:
                result = gson.fromJson(response, PrescriptionFlowDetail.class);
                break;
            case TRANS_OUT_PRESCRIPTION_FLOW_ORDER:
                result = result;
                break;
            case APPLY_REJECTION_PRESCRIPTION:
                result = result;
                break;
            case MEDICATION_RECORD_DELETE_PRESCRIPTION:
                result = result;
                break;
            case RX_LIST_PRESCRIPTION:
                JSONObject rxlistJSONObject = new JSONObject(response);
                // Drug applications are unwrapped from list with optString; as with invited-doctor
                // records, a reply without list gives null from Gson rather than a JSONException.
                result = gson.fromJson(rxlistJSONObject.optString("list"), new TypeToken<ArrayList<ApplyRxDrug>>() {
                }.getType());
                break;
            case STOCK_STATE_ENDWITH_BJ:
                // Stock state is a bare JSON number read into an Integer, so callers cast the
                // result to Integer.
                result = gson.fromJson(response, Integer.class);
                break;
            case XJ_DIAGNOSIS_INFO_ENDWITH_BJ:
                // Parsed straight from the whole body; a body that is not a JSON object makes Gson
                // throw JsonSyntaxException.
                result = gson.fromJson(response, DiagnosisInfo.class);
                break;
            // endpoints without a known response shape yield null
            default:
                result = null;
                break;
        }
        return result;
    }

}
