/*
 * Static helpers that build Intents for the app's screens and start them. Each puts a JUMP_TYPE
 * value and screen-specific extras such as keyword, templateId or a medical insurance code. Some
 * flows start the screen for a result with one shared request code. The guide flow routes by the
 * session's token and phone. Other helpers open URLs in a browser or bind debounced links to
 * WebviewActivity, and forward an incoming "appLink" bundle to the next screen.
 */
package cn.ralvonia.hospital.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import cn.ralvonia.hospital.Session;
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
import cn.ralvonia.hospital.model.Drug;

import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

public class ActivityJumpUtils {

    /**
     * Intent extra key under which the TYPE_* constants below are passed to the target screen.
     */
    public static final String JUMP_TYPE = "JUMP_TYPE";
    public static final int TYPE_IM = 0;// IM推荐处方
    public static final int TYPE_MYPRESCRIPTION = 1;// 个人中心进入(管理常用药/续方药)
    public static final int TYPE_PRESCRIPTION_TEMPLATE = 2;// 建立处方
    public static final int TYPE_PRESCRIPTION_KNOWN = 3;
    public static final int TYPE_PRESCRIPTION_FLOW = 4;
    public static final int TYPE_PRESCRIPTION_AUTO_CONTINUE_PRESCRIPTION = 5;// 自助续方进入流程

    public static final String ISHITSHOW = "isHitShow";

    public static final String EXTRA_CAN_ITEM_CLICK = "extra_can_item_click";
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_IS_HIDE_REJECT = "extra_is_hide_reject";
    public final static String EXTRA_REJECTR_EASON = "extra_rejectr_eason";
    public final static String EXTRA_IS_WITHDRAW = "extra_is_withdraw";
    public static final String EXTRA_ISFROM_IMRECOMMEND = "extra_isfrom_imrecommend";
    public static final String EXTRA_CARDID = "extra_cardid";
    public static final String EXTRA_DATA = "extra_data";
    public static final String CHECK_STATUS = "check_status";
    public static final String EXTRA_WITH_DRAW = "extra_with_draw";



    private ActivityJumpUtils() {
    }

    /**
     * Every helper is static, so this instance holds no state.
     */
    private static ActivityJumpUtils instance = new ActivityJumpUtils();

    public static ActivityJumpUtils getInstance() {
        return instance;
    }

    /**
     * 常用药查询界面
     */
    public static void jumpToSearchActivity(Activity activity, int jumpType, String templateId) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra(JUMP_TYPE, jumpType);
        intent.putExtra("templateId", templateId);
        activity.startActivity(intent);
    }


    /**
     * 医保典型用药查询界面
     *
     * @param activity            界面
     * @param jumpType            跳转类型
     * @param medicalInsuranceCode 医保编码
     */
    public static void jumpToMedicalInsuranceDrugListActivity(Activity activity, int jumpType, String medicalInsuranceCode) {
        Intent intent = new Intent(activity, MedicalInsuranceDrugListActivity.class);
        intent.putExtra("MEDICAL_INSURANCE_CODE", medicalInsuranceCode);
        intent.putExtra(JUMP_TYPE, jumpType);
        activity.startActivity(intent);
    }

    /**
     * 典型用药(医保目录)查询界面
     */
    public static void jumpToMedicalInsuranceSearchActivity(Activity activity, int jumpType, String medicalInsuranceCode) {
        Intent intent = new Intent(activity, MedicalInsuranceSearchActivity.class);
        intent.putExtra(JUMP_TYPE, jumpType);
        intent.putExtra("MEDICAL_INSURANCE_CODE", medicalInsuranceCode);
        activity.startActivity(intent);
    }


    /**
     * 常用药查询结果界面
     */
    public static void jumpToSearchResultActivity(Activity activity, int jumpType, String keyword, String templateId) {
        Intent intent = new Intent(activity, SearchResultActivity.class);
        intent.putExtra(JUMP_TYPE, jumpType);
        intent.putExtra("keyword", keyword);
        intent.putExtra("templateId", templateId);
        activity.startActivity(intent);
        // Zero animation resources, so the result screen replaces the search screen with no
        // transition.
        activity.overridePendingTransition(0, 0);
    }

    /**
     * 典型用药（医保目录）查询结果界面
     */
    public static void jumpToMedicalInsuranceSearchResultActivity(Activity activity, int jumpType, String medicalInsuranceCode,String keyword) {
        Intent intent = new Intent(activity, MedicalInsuranceSearchResultActivity.class);
        intent.putExtra(JUMP_TYPE, jumpType);
        intent.putExtra("keyword",keyword);
        intent.putExtra("MEDICAL_INSURANCE_CODE",medicalInsuranceCode);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }


    /**
     * 个人中心入口跳转到我的处方界面
     */
    public static void jumpToMyPrescriptionActivityFromPersonalCenter(Context context, boolean needCheckAuth) {
        Intent intent = new Intent(context, MyPrescriptionActivity.class);
        intent.putExtra(JUMP_TYPE, TYPE_MYPRESCRIPTION);
        // Needed because context may not be an Activity, and starting an activity from a
        // non-Activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (needCheckAuth) {
            //需要先检查认证状态
            NoticeViewManager.getInstance().checkCertifiedStatus(context, intent);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * 自助续方进入流程
     */
    public static void jumpToMyPrescriptionActivityFromAuto(Activity activity) {
        Intent intent = new Intent(activity, MyPrescriptionActivity.class);
        intent.putExtra(JUMP_TYPE, TYPE_PRESCRIPTION_AUTO_CONTINUE_PRESCRIPTION);
        // Result returns to the caller's onActivityResult under request code 100, the same code
        // the template flow uses.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    private static final int REQUEST_CODE = 100;

    /**
     * IM推荐处方进入流程
     */
    public static void jumpToMyPrescriptionActivityFromIM(Activity activity, boolean isFromImRecommend) {
        // Clears any prescription id held in the session before the IM flow opens.
        Session.getSession().setPrescriptionId(null);
        Intent intent = new Intent(activity, MyPrescriptionActivity.class);
        intent.putExtra(JUMP_TYPE, TYPE_IM);
        intent.putExtra(EXTRA_ISFROM_IMRECOMMEND, isFromImRecommend);
        activity.startActivity(intent);
    }

    /**
     * 选择处方模板进入流程
     */
    public static void jumpToMyPrescriptionActivityFromPrescriptionTemplate(Activity activity,
                                                                            String templateId,
                                                                            ArrayList<Drug> list) {
        Intent intent = new Intent(activity, MyPrescriptionActivity.class);
        intent.putExtra("templateId", templateId);
        // The list is sent as a Serializable extra, so Drug must be serializable; with no list the
        // extra is left out.
        if (list != null) {
            intent.putExtra("drugLists", list);
        }
        intent.putExtra(JUMP_TYPE, TYPE_PRESCRIPTION_TEMPLATE);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * 从引导页界面跳转到首页
     */
    public static void jumpToMainActivityFromGuide(Activity activity) {
        // 设置非首次登陆
        Session.getSession().setFirstLoading(false);
        Session.getSession().setIsChangeGuideActivity(false);


        // No token and a saved phone go to LoginActivity, no token and no phone go to
        // UserIsDoctorActivity, and a token goes to MainActivity.
        Intent intent;

        //需要登录
        if (TextUtils.isEmpty(Session.getSession().getUserToken())) {
            //手机登录
            if (!TextUtils.isEmpty(Session.getSession().getUserPhone())) {
                intent = new Intent(activity, LoginActivity.class);
            }
            //选择医生
            else {
                intent = new Intent(activity, UserIsDoctorActivity.class);
            }
        } else {
            intent = new Intent(activity, MainActivity.class);
        }
        // The guide's appLink bundle is forwarded before finishing, so the guide is not left on
        // the back stack.
        addDispatchParam(intent, activity);
        activity.startActivity(intent);
        activity.finish();

    }

    /**
     * Tries the stock browser component first; resolveActivity returns null when it is not
     * installed, and a plain VIEW intent then lets the system pick an app, throwing
     * ActivityNotFoundException if none handles the URI.
     */
    public static void openBrowserActivity(Activity activity, String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri uri = Uri.parse(url);
        intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
        intent.setData(uri);
        ResolveInfo resolveInfo = activity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo != null) {
            activity.startActivity(intent);
        } else {
            Intent other = new Intent();
            other.setAction("android.intent.action.VIEW");
            other.setData(uri);
            activity.startActivity(other);
        }
    }

    /**
     * Each non-null view opens WebviewActivity with its own fixed URL and title.
     */
    public static void addJumpAuthWebClickListener(Context context,
                                                   TextView medicalTreatmentTextView,
                                                   TextView hospitalManagementTextView,
                                                   TextView multipointPracticeTextView) {

        bindJumpLink(context, medicalTreatmentTextView, WebviewActivity.URL_MEDICAL_TREATMENT, "互联网诊疗管理办法");

        bindJumpLink(context, hospitalManagementTextView, WebviewActivity.URL_HOSPITAL_MANAGE, "互联网医院管理办法");

        bindJumpLink(context, multipointPracticeTextView, WebviewActivity.URL_PRACTICE_MANAGE, "医师多点执业管理暂行办法");
    }

    private static void bindJumpLink(Context context, TextView textView, String url, String title) {

        if (textView == null || context == null) return;

        // debounce emits a click only after 200 ms without further clicks, so a burst of taps
        // opens one page; it emits on a background scheduler, hence the switch back to the main
        // thread before starting the activity.
        RxView.clicks(textView)
                .debounce(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(e -> {
                    openWebview(context, url, title, e);
                });
    }

    private static void openWebview(Context context, String url, String title, Void e) {
        WebviewActivity.startWithWebTitle(context, url, title, true);
    }

    /**
     * Copies the "appLink" bundle from the activity's incoming intent; when absent, the new intent
     * is left unchanged.
     */
    public static void addDispatchParam(Intent intent, Activity activity) {
        Bundle bundle = activity.getIntent().getBundleExtra("appLink");

        if (bundle != null) {
            intent.putExtra("appLink", bundle);
        }
    }
}
