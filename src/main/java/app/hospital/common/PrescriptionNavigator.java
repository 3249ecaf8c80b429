/*
 * Static entry points that open the screens of the prescription flow and related H5 pages. H5
 * pages are built by appending query pairs to ServerConfig.get(3).h5Url and opened in
 * WebviewActivity. Native screens receive Intents carrying JUMP_TYPE and the extra keys declared
 * here, and the target activities read them under the same strings. Some routes touch shared state
 * first: openMyPrescription clears the session's selected template, and resetAndRouteHome clears
 * the login flags before choosing a start screen. fetchAndOpenFeeSetting waits for the ask config
 * request before opening anything.
 */
package app.hospital.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.activity.ChatSettingsActivity;
import cn.ralvonia.hospital.activity.FeeSettingActivity;
import cn.ralvonia.hospital.activity.LoginActivity;
import cn.ralvonia.hospital.activity.MainActivity;
import cn.ralvonia.hospital.activity.MedicalInsuranceDrugListActivity;
import cn.ralvonia.hospital.activity.MedicalInsuranceSearchActivity;
import cn.ralvonia.hospital.activity.MedicalInsuranceSearchResultActivity;
import cn.ralvonia.hospital.activity.MyPrescriptionActivity;
import cn.ralvonia.hospital.activity.SearchActivity;
import cn.ralvonia.hospital.activity.SearchResultActivity;
import cn.ralvonia.hospital.activity.UserIsDoctorActivity;
import cn.ralvonia.hospital.activity.WebviewActivity;
import cn.ralvonia.hospital.model.DoctorAskConfig;
import cn.ralvonia.hospital.model.Drug;

import app.clinic.UserSession;
import app.clinic.config.util.DoctorAskConfigKt;
import app.clinic.request.api.ApiFactory;

import app.core.common.util.ToastUtils;
import common.network.core.api.ServerConfig;
import com.jakewharton.rxbinding.view.RxView;
import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 此类负责 "我的处方" 的所有跳转功能
 * 用户登出反登录的时候顺便处理
 */

public class PrescriptionNavigator {

    /**
     * These extra keys are read by other screens under the same literal strings, so changing a
     * value breaks the handoff.
     */
    public static final String EXTRA_DATA = "extra_data";
    public static final String EXTRA_TITLE = "extra_title";

    public static final String CHECK_STATUS = "check_status";
    public static final String EXTRA_REJECT_REASON = "extra_rejectr_eason";
    public static final String EXTRA_WITH_DRAW = "extra_with_draw";
    public static final String IS_HIT_SHOW = "isHitShow";

    public static final String EXTRA_CAN_ITEM_CLICK = "extra_can_item_click";

    public static final String EXTRA_IS_HIDE_REJECT = "extra_is_hide_reject";

    //是否来自im里的问诊处方
    public static final String EXTRA_IS_FROM_IM_RECOMMEND = "extra_isfrom_imrecommend";
    public static final String EXTRA_IS_WITHDRAW = "extra_is_withdraw";
    public static final String EXTRA_CARD_ID = "extra_cardid";
    public static final String DATA_IS_FROM_UPDATE_KEY = "EXTRA_DATA_IS_FROM_UPDATE";

    /**
     * openMyPrescription sends DEFAULT, openMyPrescriptionNewTask sends SEARCH,
     * openPrescriptionTemplate sends TEMPLATE and openMyPrescriptionForResult sends LIST; the
     * search and insurance routes forward the caller's value unchanged.
     */
    public static final String JUMP_TYPE = "JUMP_TYPE";
    public static final int JUMP_TYPE_DEFAULT = 0;
    public static final int JUMP_TYPE_SEARCH = 1;
    public static final int JUMP_TYPE_TEMPLATE = 2;
    public static final int JUMP_TYPE_ADD = 3;
    public static final int JUMP_TYPE_MY_LIST = 4;
    public static final int JUMP_TYPE_LIST = 5;

    /**
     * The instance has no fields, and getInstance hands out this one object.
     */
    private static PrescriptionNavigator INSTANCE = new PrescriptionNavigator();

    private PrescriptionNavigator() {
    }

    public static PrescriptionNavigator getInstance() {
        return INSTANCE;
    }

    /**
     * 绑定登录页面相关协议的页面跳转点击。
     */
    public static void bindAgreementLinks(Context context,
                                          TextView btnMedicalTreatmentProtocol,
                                          TextView btnHospitalManageProtocol,
                                          TextView btnPracticeManageProtocol) {
        // Each link opens its page with the title shown next to it; a null view skips only that
        // link.
        bindWebviewClick(context, btnMedicalTreatmentProtocol, WebviewActivity.URL_MEDICAL_TREATMENT, "互联网诊疗管理办法");
        bindWebviewClick(context, btnHospitalManageProtocol, WebviewActivity.URL_HOSPITAL_MANAGE, "互联网医院管理办法");
        bindWebviewClick(context, btnPracticeManageProtocol, WebviewActivity.URL_PRACTICE_MANAGE, "医师多点执业管理暂行办法");
    }

    /**
     * 跳转到检查单
     */
    public static void openChecklist(Context context, String patientId, String patientName, String askId) {
        // Values are concatenated as given: patientId p1, patientName Li and askId a9 give h5Url +
        // "checklist?patientId=p1&patientName=Li&askId=a9".
        String url = ServerConfig.get(3).h5Url + "checklist?" +
                "patientId=" + patientId +
                "&patientName=" + patientName +
                "&askId=" + askId;
        WebviewActivity.startWithWebTitle(context, url, null, true);
    }

    /**
     * 跳转到检查单详情
     */
    public static void openChecklistDetail(Context context, String checkCode) {
        // A null or empty check code returns without opening any page.
        if (TextUtils.isEmpty(checkCode)) {
            return;
        }
        String url = ServerConfig.get(3).h5Url + "checklistDetail?" +
                "checkCode=" + checkCode;
        WebviewActivity.startWithWebTitle(context, url, null, true);
    }

    /**
     * 批量跳转量表填写页面
     */
    public static void openScaleBlank(Context context, int scaleId, Map<String, String> patientInfo) {
        // With scaleId 7 and a map holding name=Li, the URL is h5Url +
        // "scaleBlank?type=7&name=Li". Pairs follow the map's iteration order, and a null map
        // leaves only the type.
        final StringBuilder builder = new StringBuilder(ServerConfig.get(3).h5Url + "scaleBlank?type=");
        builder.append(scaleId);
        if (patientInfo != null) {
            for (String key : patientInfo.keySet()) {
                builder.append("&");
                builder.append(key);
                builder.append("=");
                builder.append(patientInfo.get(key));
            }
        }

        WebviewActivity.startWithWebTitle(context, builder.toString(), null, true);
    }

    /**
     * 批量跳转量表填写页面
     */
    public static void openScaleBlankNew(Context context, int scaleId, Map<String, String> patientInfo) {
        // This builds the same URL as openScaleBlank, but for the scaleBlankNew page.
        final StringBuilder builder = new StringBuilder(ServerConfig.get(3).h5Url + "scaleBlankNew?type=");
        builder.append(scaleId);
        if (patientInfo != null) {
            for (String key : patientInfo.keySet()) {
                builder.append("&");
                builder.append(key);
                builder.append("=");
                builder.append(patientInfo.get(key));
            }
        }

        WebviewActivity.startWithWebTitle(context, builder.toString(), null, true);
    }

    /**
     * 从聊天页跳转到检查单
     */
    public static void startCheckList(Context context, String patientId, String patientName, String askId) {
        openChecklist(context, patientId, patientName, askId);
    }

    /**
     * 从检查单消息跳转到检查单详情
     */
    public static void openCheckList(Context context, String checkCode) {
        openChecklistDetail(context, checkCode);
    }

    /**
     * 跳转量表结果页面
     */
    public static void openScaleResult(Context context, int source, Map<String, String> params) {
        // Built like openScaleBlank: source 4 for scale messages, 5 for scale answers, then the
        // pairs of the map in its iteration order.
        WebviewActivity.startWithWebTitle(context, buildScaleUrl("scaleResult?source=", source, params), null, true);
    }

    /**
     * 跳转新版量表结果页面
     */
    public static void openNewScaleResult(Context context, int source, Map<String, String> params) {
        // This uses the same builder as openScaleResult, but for the scaleResultNew page.
        WebviewActivity.startWithWebTitle(context, buildScaleUrl("scaleResultNew?source=", source, params), null, true);
    }

    /**
     * page must end with the parameter name and "=", because value is appended directly after it.
     * For example, ("scaleResult?source=", 4, null) gives h5Url + "scaleResult?source=4".
     */
    private static String buildScaleUrl(String page, int value, Map<String, String> params) {
        final StringBuilder builder = new StringBuilder(ServerConfig.get(3).h5Url + page);
        builder.append(value);
        if (params != null) {
            for (String key : params.keySet()) {
                builder.append("&");
                builder.append(key);
                builder.append("=");
                builder.append(params.get(key));
            }
        }
        return builder.toString();
    }

    /**
     * 跳转到聊天设置
     */
    public static void startChatSettings(Activity activity, String patientId, String patientName) {
        // The settings screen is keyed by the patient id alone.
        ChatSettingsActivity.startChatSettingsActivity(activity, patientId);
    }

    /**
     * 医保问诊开处方：进入该医保类型的药品列表
     */
    public static void startSmiPrescription(Activity activity, int jumpType, String medicalInsuranceCode) {
        // This delegates straight to openMedicalInsuranceDrugList with the same jump type and
        // insurance code.
        openMedicalInsuranceDrugList(activity, jumpType, medicalInsuranceCode);
    }

    /**
     * 问诊中开西药处方
     */
    public static void startWesternPrescription(Activity activity, boolean isFromImRecommend) {
        openMyPrescription(activity, isFromImRecommend);
    }

    /**
     * 跳转到我的处方
     */
    public static void openMyPrescription(Activity activity, boolean isFromImRecommend) {
        // The session's selected template is reset to null before launch; the other entry points
        // to MyPrescriptionActivity leave it as it is.
        UserSession.getInstance().setSelectedTemplate(null);
        Intent intent = new Intent(activity, MyPrescriptionActivity.class);
        intent.putExtra(JUMP_TYPE, JUMP_TYPE_DEFAULT);
        intent.putExtra(EXTRA_IS_FROM_IM_RECOMMEND, isFromImRecommend);
        activity.startActivity(intent);
    }

    /**
     * 在新任务中跳转到我的处方
     */
    public static void openMyPrescriptionNewTask(Context activity, boolean isShowNtication) {
        Intent intent = new Intent(activity, MyPrescriptionActivity.class);
        intent.putExtra(JUMP_TYPE, JUMP_TYPE_SEARCH);
        // Starting an activity from a Context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, and this method accepts any Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When the flag is set, the launch is handed to NoticeManager.startActivityChecked instead
        // of being started directly.
        if (isShowNtication) {
            NoticeManager.getInstance().startActivityChecked(activity, intent);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * 跳转到我的处方并等待返回结果
     */
    public static void openMyPrescriptionForResult(Activity activity) {
        Intent intent = new Intent(activity, MyPrescriptionActivity.class);
        intent.putExtra(JUMP_TYPE, JUMP_TYPE_LIST);
        // REQUEST_CODE is also used by openPrescriptionTemplate, so the caller cannot tell the two
        // results apart by request code alone.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    private static final int REQUEST_CODE = 100;

    /**
     * 跳转我的处方,使用处方模板
     *
     * @param activity   需要别人提供
     */
    public static void openPrescriptionTemplate(Activity activity, String templateId, ArrayList<Drug> drugLists) {
        Intent intent = new Intent(activity, MyPrescriptionActivity.class);
        intent.putExtra("templateId", templateId);
        // The extra is written only when the list is non-null. An ArrayList resolves to the
        // Serializable overload, so the Drug elements are serialized when the Intent is parceled.
        if (drugLists != null) {
            intent.putExtra("drugLists", drugLists);
        }
        intent.putExtra(JUMP_TYPE, JUMP_TYPE_TEMPLATE);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * 跳转到药品搜索
     *
     * @param activity 需要别人提供
     */
    public static void openSearch(Activity activity, int jumpType, String templateId) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra(JUMP_TYPE, jumpType);
        // templateId is forwarded as given, including null.
        intent.putExtra("templateId", templateId);
        activity.startActivity(intent);
    }

    /**
     * 跳转到药检索
     *
     * @param activity 需要别人提供
     */
    public static void openSearchResult(Activity activity, int jumpType, String keyword, String templateId) {
        Intent intent = new Intent(activity, SearchResultActivity.class);
        intent.putExtra(JUMP_TYPE, jumpType);
        intent.putExtra("keyword", keyword);
        intent.putExtra("templateId", templateId);
        activity.startActivity(intent);
        // overridePendingTransition(0, 0) replaces the search screen without a transition
        // animation; the medical insurance result route does the same.
        activity.overridePendingTransition(0, 0);
    }

    /**
     * 跳转登录回退页面
     *
     * @param activity 需要别人提供
     */
    public static void resetAndRouteHome(Activity activity) {
        // Both session flags are cleared first. The target is then chosen: a non-empty token opens
        // MainActivity, no token but a user id opens LoginActivity, and neither opens
        // UserIsDoctorActivity.
        UserSession.getInstance().setLoggedIn(false);
        UserSession.getInstance().setDoctorVerified(false);
        Intent intent = null;
        if (TextUtils.isEmpty(UserSession.getInstance().getToken())) {
            if (!TextUtils.isEmpty(UserSession.getInstance().getUserId())) {
                intent = new Intent(activity, LoginActivity.class);
            } else {
                intent = new Intent(activity, UserIsDoctorActivity.class);
            }
        } else {
            intent = new Intent(activity, MainActivity.class);
        }
        // Any appLink bundle from the current intent is carried to the new screen before this one
        // finishes.
        addAppLinkExtra(intent, activity);
        activity.startActivity(intent);
        // finish removes the current activity, so Back does not return to it.
        activity.finish();
    }

    public static void openMedicalInsuranceSearch(Activity activity, int jumpType, String medicalInsuranceCode) {
        Intent intent = new Intent(activity, MedicalInsuranceSearchActivity.class);
        intent.putExtra(JUMP_TYPE, jumpType);
        // The three medical insurance routes pass the code under the literal key
        // "MEDICAL_INSURANCE_CODE", which their target activities read.
        intent.putExtra("MEDICAL_INSURANCE_CODE", medicalInsuranceCode);
        activity.startActivity(intent);
    }

    public static void openMedicalInsuranceSearchResult(Activity activity, int jumpType, String medicalInsuranceCode, String keyword) {
        Intent intent = new Intent(activity, MedicalInsuranceSearchResultActivity.class);
        intent.putExtra(JUMP_TYPE, jumpType);
        intent.putExtra("keyword", keyword);
        intent.putExtra("MEDICAL_INSURANCE_CODE", medicalInsuranceCode);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    public static void openMedicalInsuranceDrugList(Activity activity, int jumpType, String medicalInsuranceCode) {
        Intent intent = new Intent(activity, MedicalInsuranceDrugListActivity.class);
        intent.putExtra("MEDICAL_INSURANCE_CODE", medicalInsuranceCode);
        intent.putExtra(JUMP_TYPE, jumpType);
        activity.startActivity(intent);
    }

    /**
     * 获取问诊配置后跳转到费用设置页面
     */
    public static void fetchAndOpenFeeSetting(final Activity activity, String templateId, final String templateCode) {
        // The server response is unwrapped by ResponseMapper before onNext, so data is the config
        // list itself.
        ApiFactory.getPrescriptionApi()
                .getDoctorAskConfig(templateId)
                .map(ResponseMapper::unwrap)
                .subscribe(new RequestCallback<List<DoctorAskConfig>>() {
                    @Override
                    public void onNext(List<DoctorAskConfig> data) {
                        // Only when the list has an enabled ask does the fee screen open,
                        // receiving the enabled entries for ask types 1 and 3; otherwise only a
                        // toast explains why nothing opened.
                        if (DoctorAskConfigKt.hasEnabledAsk(data)) {
                            FeeSettingActivity.start(activity,
                                    templateId,
                                    templateCode,
                                    DoctorAskConfigKt.findEnabledByAskType(data, 1),
                                    DoctorAskConfigKt.findEnabledByAskType(data, 3));
                        } else {
                            ToastUtils.showToast(activity, R.string.auto_send_ask_click_toast);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only shows the error message and opens no screen.
                        ToastUtils.showError(activity, e.getMessage());
                    }
                });
    }

    public static void addAppLinkExtra(Intent intent, Activity activity) {
        // The bundle is copied only when the current intent carries one under "appLink"; otherwise
        // the intent is left unchanged.
        Bundle appLink = activity.getIntent().getBundleExtra("appLink");
        if (appLink != null) {
            intent.putExtra("appLink", appLink);
        }
    }

    private static void bindWebviewClick(Context context, TextView view, String url, String title) {
        // A null view or context leaves that link without a click handler.
        if (view == null || context == null) {
            return;
        }
        // throttleFirst keeps the first click and drops any more within 200 ms, so a double tap
        // opens one page. Observing on the main thread makes the activity start from the UI
        // thread.
        RxView.clicks(view)
                .throttleFirst(200L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((aVoid) -> {
                    WebviewActivity.startWithWebTitle(context, url, title, true);
                });
    }

    public static void openBrowser(Activity activity, String downloadUrl) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(downloadUrl);
        // This first targets the stock Android browser component explicitly; resolveActivity
        // checks that the component exists on the device.
        intent.setClassName("com.android.browser",
                "com.android.browser.BrowserActivity");
        intent.setData(uri);
        PackageManager manager = activity.getPackageManager();
        if (manager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            activity.startActivity(intent);
        } else {
            // The fallback intent has no component, so the system picks any app that can view the
            // URI.
            intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            activity.startActivity(intent);
        }
    }
}
