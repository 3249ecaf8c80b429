/*
 * Connects a hybrid web view to the native doctor app in both directions. setJsConfig appends the
 * app version to the user agent, pushes the logged-in doctor's details to the page through the
 * JavaScript "onLogin" handler, and registers named handlers that the page can call. Most handlers
 * read a JSON payload, check the session's certification status, and then open a native screen, a
 * browser or a popup, or finish the hosting activity. Many handlers answer through a callback
 * string built by getCallBackString. The current consultation patient record lives in a static
 * field backed by a shared-preferences store, so every web view in the process sees the same
 * record.
 */
package cn.ralvonia.hospital.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.ralvonia.api.utils.ActivityManagerUtils;
import cn.ralvonia.api.utils.FileUtils;
import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.api.utils.MD5Util;
import cn.ralvonia.api.utils.SharedPreferencesUtils;
import cn.ralvonia.api.utils.ToastUtil;
import cn.ralvonia.hospital.Session;
import cn.ralvonia.hospital.activity.AuthGuideActivity;
import cn.ralvonia.hospital.activity.CertifiedStatusNoticeActivity;
import cn.ralvonia.hospital.activity.DoctorChatHistoryActivity;
import cn.ralvonia.hospital.activity.DoctorLicenseActivity;
import cn.ralvonia.hospital.activity.IdentityCheckActivity;
import cn.ralvonia.hospital.activity.InviteActivity;
import cn.ralvonia.hospital.activity.MainActivity;
import cn.ralvonia.hospital.activity.RegisterOuthActivity;
import cn.ralvonia.hospital.activity.RegisterOuthStepTwoActivity;
import cn.ralvonia.hospital.activity.WebviewActivity;
import cn.ralvonia.hospital.fragment.MyPatientDBFragment;
import cn.ralvonia.hospital.fragment.MyServiceFragment;
import cn.ralvonia.hospital.model.ChatHistoryParamter;
import cn.ralvonia.hospital.model.PatientRecord;
import cn.ralvonia.hospital.model.PreviewImageBean;
import cn.ralvonia.hospital.utils.ContractServiceDialogUtils;
import cn.ralvonia.hospital.utils.UrlMapUtil;
import cn.ralvonia.hospital.widget.LongClickImagePopupWindow;
import cn.ralvonia.hospital.widget.PerviewPopupWindow;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.rx.RxProgress;
import com.ralvonia.ui.widget.TitleBar;
import com.ralvonia.x5.jsbridge.BridgeHandler;
import com.ralvonia.x5.jsbridge.CallBackFunction;
import com.ralvonia.x5.jsbridge.JsBridgeComponent;
import com.ralvonia.x5.jsbridge.JsInstanceImp;
import com.ralvonia.x5.jsbridge.TbsBridgeWebView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.sdk.WebSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Handlers are closures over the webView, Activity and jsInstance passed to setJsConfig, so each
 * registration acts on the activity that was configuring the page at that moment.
 */
public class JsBridgeComponentImpl implements JsBridgeComponent {

    public static final String TAG = "JsBridgeComponentImpl";

    public static final String PATIENT_RECORD = "PATIENT_RECORD";
    private static       PatientRecord vipPatientRecord; //当前问诊患者的档案
    /**
     * Built once, when the class is initialised, from whatever context ContextManager holds at
     * that point; it persists the patient record under the PATIENT_RECORD key.
     */
    private static SharedPreferencesUtils sharedPreferences = new SharedPreferencesUtils(ContextManager.getContext(), "jk_clinic_jsbridge");

    private static final int REQUEST_CODE = 1340;

    public static final String BROADCAST_SELECT_TAB = "BROADCAST_SELECT_TAB"; //启动第几个tab

    public static final String TAB_INDEX = "TAB_INDEX";

    /**
     * Writes both the in-memory field and the persisted store, so the record survives a new
     * process, which starts with the static field back at null.
     */
    public static void setVipPatientRecord(PatientRecord record) {
        vipPatientRecord = record;
        sharedPreferences.saveObj(PATIENT_RECORD, record);
    }

    /**
     * Lazily loads from the store only when the field is null; after the first successful load,
     * later calls return the cached object without touching the store.
     */
    public static PatientRecord getVipPatientRecord() {
        if (vipPatientRecord == null) {
            vipPatientRecord = (PatientRecord) sharedPreferences.getObj(PATIENT_RECORD);
        }
        return vipPatientRecord;
    }


    /**
     * Order: the user agent is set first, then the page is sent the login data, then the
     * JS-to-native handlers are registered on the same web view.
     */
    @Override
    public void setJsConfig(TbsBridgeWebView webView, final Activity context, JsInstanceImp jsInstance) {
        setUserAgent(webView, context);
        webView.setCustom("");
        initNativetoJs(webView, context, jsInstance);
        initJstoNative(webView, context, jsInstance);
    }

    /**
     * The switch is on the constant 3, so it always falls through to default and appType is "4".
     * For example, version 5.2.0 turns an agent "X" into "X\tjkHospital/5.2.0/4".
     */
    public void setUserAgent(TbsBridgeWebView webView, Activity context) {
        WebSettings webSettings = webView.getSettings();
        String userAgent = webSettings.getUserAgentString();
        String appType;
        switch (3) {
            case 1:
                appType = "2";
                break;
            case 2:
                appType = "3";
                break;
            default:
                appType = "4";
                break;
        }
        // getVersionName returns "" on failure, which leaves the segment as "jkHospital//4".
        webSettings.setUserAgentString(userAgent + "\tjkHospital/" + getVersionName(context) + "/" + appType);
    }

    @Override
    public String appendUserId(String url) {
        try {
            if (TextUtils.isEmpty(url)){
                return "";
            }

            String userId = "";
            if (Session.getSession() != null && Session.getSession().getDoctorInfo() != null) {
                userId = Session.getSession().getDoctorInfo().getUserId();
            }
            if (!TextUtils.isEmpty(userId) && !url.contains("userId=")) {
                if (url.contains("?")) {
                    url += "&userId=" + userId;
                } else {
                    url += "?userId=" + userId;
                }
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return url;
    }

    /**
     * Each call below registers one named handler on the web view; the page can call only the
     * names registered here. callNavgationTitle registers nothing unless the activity is a
     * WebviewActivity with a title bar.
     */
    public void initJstoNative(TbsBridgeWebView webView, final Activity context, JsInstanceImp jsInstance) {
        gotoUpdate(webView, context);//进入更新页面
        callNativeWeb(webView, context);//用浏览器打开链接
        callNative(webView, context, jsInstance);//调用Native页面接口
        reLogin(webView, context);//重登录JSbridge
        jumpInvite(webView, context, jsInstance);//邀请患者
        jumpMyService(webView, context, jsInstance);//去我的服务
        jumpMyPatient(webView, context, jsInstance);
        jumpDoctorLicense(webView, context, jsInstance);//医生主题执照
        jumpIdentity(webView, context, jsInstance);//到认证页面
        jumpChatHistory(webView, context, jsInstance);
        getVipInfo(webView, context);
        previewImages(webView, context);
        callNavgationTitle(webView, context, jsInstance);
        registerNativeClosed(webView, context);
        saveImage(webView, context);
        longClickImage(webView, context);
        registerUploadImg(webView, context);
        openH5Native(webView, context);
    }

    public void initNativetoJs(TbsBridgeWebView webView, Activity context, JsInstanceImp jsInstance) {
        //调用用户接口
        onLoginNativetoJs(webView, context);

    }


    @Override
    public void onRefresh(final TbsBridgeWebView webView, Activity context) {
        webView.callHandler("onRefresh", null, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

                LogUtils.i(TAG, "onRefresh = " + data);
            }
        });
    }

    /**
     * The page's reply content is ignored: any reply clears the right title text and replaces its
     * click listener with one that only reports the click to the auto-track helper.
     */
    public void onDescription(final TitleBar titleBar, TbsBridgeWebView webView, Activity context) {
        webView.callHandler("onDescription", null, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                titleBar.setRightContent("");
                titleBar.setOnRightClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        });
    }

    /**
     * The shared jsInstance is flagged with setIsRefresh(true) before any navigation. Status 3
     * opens the patient invite screen directly; any other status is handed to
     * navigateByCertification with InviteActivity as the target.
     */
    public void jumpInvite(TbsBridgeWebView webView, Activity context, JsInstanceImp jsInstance) {
        webView.registerHandler("jumpInvite", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                jsInstance.setIsRefresh(true);
                if (Session.getSession().getCertificationStatus() == 3) {
                    InviteActivity.startPatient(context);
                } else {
                    navigateByCertification(context, InviteActivity.class.getName());
                }
            }
        });
    }

    /**
     * With status 3, the current activity is finished and the stack is popped back to
     * MainActivity, then a local broadcast asks for tab index 0. Receivers must be registered with
     * the same LocalBroadcastManager to see it.
     */
    public void jumpMyService(TbsBridgeWebView webView, Activity context, JsInstanceImp jsInstance) {
        webView.registerHandler("jumpMyService", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                jsInstance.setIsRefresh(true);
                if (Session.getSession().getCertificationStatus() == 3) {
                    context.finish();
                    ActivityManagerUtils.getInstance().popUntilSpecialActivity(MainActivity.class);
                    Intent intent = new Intent(BROADCAST_SELECT_TAB);
                    intent.putExtra(TAB_INDEX, 0);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                } else {
                    navigateByCertification(context, MyServiceFragment.class.getName());
                }
            }
        });
    }

    /**
     * Same route as jumpMyService but selects tab index 1; a non-3 status goes to
     * navigateByCertification with the patient fragment's class name.
     */
    public void jumpMyPatient(TbsBridgeWebView webView, Activity context, JsInstanceImp jsInstance) {
        webView.registerHandler("jumpMyPatient", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                jsInstance.setIsRefresh(true);

                if (Session.getSession().getCertificationStatus() == 3) {
                    context.finish();
                    ActivityManagerUtils.getInstance().popUntilSpecialActivity(MainActivity.class);
                    Intent intent = new Intent(BROADCAST_SELECT_TAB);
                    intent.putExtra(TAB_INDEX, 1);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                } else {
                    navigateByCertification(context, MyPatientDBFragment.class.getName());
                }
            }
        });
    }

    /**
     * With status 3, the payload must hold both "check_status" and "extra_rejectr_eason". A
     * missing key makes getInt or getString throw, and that exception is only logged. Empty data
     * does nothing.
     */
    public void jumpDoctorLicense(TbsBridgeWebView webView, Activity context, JsInstanceImp jsInstance) {
        webView.registerHandler("jumpDoctorLicense", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    jsInstance.setIsRefresh(true);

                    if (Session.getSession().getCertificationStatus() == 3) {

                        if (!TextUtils.isEmpty(data)) {

                            JSONObject json = new JSONObject(data);

                            int check_status = json.getInt("check_status");
                            String extra_rejectr_eason = json.getString("extra_rejectr_eason");
                            // Only check_status 1, 2 or 3 opens DoctorLicenseActivity with both
                            // values as extras; any other number is ignored silently.
                            switch (check_status) {
                                case 1:
                                case 2:
                                case 3:
                                    Intent intent = new Intent(context, DoctorLicenseActivity.class);
                                    intent.putExtra("check_status", check_status);
                                    intent.putExtra("extra_rejectr_eason", TextUtils.isEmpty(extra_rejectr_eason) ? "" : extra_rejectr_eason);
                                    context.startActivity(intent);
                                    break;
                            }
                        }
                    } else {
                        navigateByCertification(context, DoctorLicenseActivity.class.getName());
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, e);
                }
            }
        });
    }

    /**
     * Registration is conditional: if the context is not a WebviewActivity, or its title bar is
     * null, the "callNavgationTitle" handler is never registered for this page.
     */
    public void callNavgationTitle(TbsBridgeWebView webView, final Activity context, final JsInstanceImp jsInstance) {
        if (context instanceof WebviewActivity) {
            final TitleBar titleBar = ((WebviewActivity) context).getTitleBar();
            if (titleBar != null) {
                webView.registerHandler("callNavgationTitle", new BridgeHandler() {
                    @Override
                    public void handler(String data, CallBackFunction function) {
                        try {
                            if (!TextUtils.isEmpty(data)) {
                                JSONObject json = new JSONObject(data);
                                // getBoolean and getString throw when "isShow" or "title" is
                                // missing, so the title bar is left as it was and the error is
                                // logged.
                                boolean isShow = json.getBoolean("isShow");
                                String title = json.getString("title");
                                // When shown, tapping the right title asks the page for
                                // "onDescription"; that reply then clears the title, so one tap
                                // hides the button until the page calls again.
                                if (isShow) {
                                    titleBar.setRightContent(title);
                                    titleBar.setOnRightClickListener(new View.OnClickListener() {
                                        @Override
                                        @SensorsDataInstrumented
                                        public void onClick(View v) {
                                            onDescription(titleBar, webView, context);
                                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        }
                                    });
                                } else {
                                    titleBar.setRightContent("");
                                    titleBar.setOnRightClickListener(new View.OnClickListener() {
                                        @Override
                                        @SensorsDataInstrumented
                                        public void onClick(View v) {
                                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        }
                                    });
                                }
                            }

                        } catch (Exception e) {
                            LogUtils.e(TAG, e);
                        }
                    }
                });
            }
        }
    }

    /**
     * With status 3 and a non-empty payload, check_status 2 shows the verify-review dialog and
     * every other value launches AuthGuideActivity. "check_status" and "extra_rejectr_eason" must
     * both be present, or the JSON exception is logged and nothing opens.
     */
    public void jumpIdentity(TbsBridgeWebView webView, final Activity context, final JsInstanceImp jsInstance) {
        webView.registerHandler("jumpIdentity", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    jsInstance.setIsRefresh(true);
                    if (Session.getSession().getCertificationStatus() == 3) {
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject json = new JSONObject(data);
                            int check_status = json.getInt("check_status");
                            String extra_rejectr_eason = json.getString("extra_rejectr_eason");
                            if (check_status == 2) {
                                ContractServiceDialogUtils.showVerifyReviewDialog(context);
                            } else {
                                AuthGuideActivity.launch(context);
                            }
                        }
                    } else {
                        navigateByCertification(context, IdentityCheckActivity.class.getName());
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, e);
                }
            }
        });
    }

    /**
     * Unlike the other jump handlers this sets the refresh flag to false. It replies through the
     * callback: code "1" with the original payload on invalid input or any exception, code "0"
     * after the chat history screen is started.
     */
    public void jumpChatHistory(TbsBridgeWebView webView, Activity context, JsInstanceImp jsInstance) {
        webView.registerHandler("jumpChatHistory", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                try {

                    jsInstance.setIsRefresh(false);
                    ChatHistoryParamter param = JSON.parseObject(data, ChatHistoryParamter.class);
                    // All three of askId, patientId and patientName must be non-empty, although
                    // only askId is passed on to the chat history screen.
                    if (TextUtils.isEmpty(param.getAskId()) || TextUtils.isEmpty(param.getPatientId()) || TextUtils.isEmpty(param.getPatientName())) {
                        function.onCallBack(getCallBackString("1", data));
                        ToastUtil.showShort(ContextManager.getContext(), "发生了未知错误，快去联系客服反馈吧！");
                        return;
                    }
                    DoctorChatHistoryActivity.start(context, param.getAskId());
                    function.onCallBack(getCallBackString("0", data));
                } catch (Exception e) {
                    LogUtils.e(e);
                    function.onCallBack(getCallBackString("1", data));
                }
            }
        });
    }

    // 未通过认证时按认证状态跳转到对应页面
    private void navigateByCertification(Activity context, String className) {
        int certificationStatus = Session.getSession().getCertificationStatus();
        switch (certificationStatus) {
            case 1:
                context.startActivity(new Intent(context, RegisterOuthActivity.class));
                break;
            case 2:
                CertifiedStatusNoticeActivity.startNotice(context, className);
                break;
            case 7:
                context.startActivity(new Intent(context, RegisterOuthStepTwoActivity.class));
                break;
        }
    }

    /**
     * Needs a JSON payload with a non-empty "url"; the url is opened with an implicit ACTION_VIEW
     * intent, so the system picks the handling app. A missing key or a failed start is logged.
     */
    public void gotoUpdate(TbsBridgeWebView webView, final Activity context) {
        webView.registerHandler("gotoUpdate", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.i(TAG, "gotoUpdate = " + data);
                if (data != null) {
                    try {
                        final String url = new JSONObject(data).getString("url");
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }

                        Uri uri = Uri.parse(url);
                        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        LogUtils.e(TAG, e);
                    }

                }
            }
        });
    }

    /**
     * Opens the url in the app's own WebviewActivity with an empty title and the flag true; a null
     * payload, a missing "url" key or an empty url opens nothing.
     */
    public void openH5Native(TbsBridgeWebView webView, final Activity context) {
        webView.registerHandler("openH5Native", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.i(TAG, "openH5Native = " + data);
                if (data != null) {
                    try {
                        String url = new JSONObject(data).getString("url");
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }
                        WebviewActivity.startWithWebTitle(context, url, "", true);
                    } catch (Exception e) {
                        LogUtils.e(TAG, e);
                    }

                }
            }
        });
    }

    /**
     * Tries the stock Android browser's activity first, then falls back to an implicit VIEW intent
     * for the same uri.
     */
    public void callNativeWeb(TbsBridgeWebView webView, final Activity context) {
        webView.registerHandler("callNativeWeb", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.i(TAG, "callNativeWeb = " + data);
                try {
                    String url = "";
                    if (!TextUtils.isEmpty(data)) {
                        url = new JSONObject(data).getString("url");

                    }
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    final Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri uri = Uri.parse(url);
                    intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                    intent.setData(uri);
                    // resolveActivity returns null when no installed app matches the explicit
                    // component, and that is what triggers the fallback. If no app handles the
                    // fallback either, startActivity throws and the exception is logged.
                    if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                        context.startActivity(intent);
                    } else {
                        final Intent intent2 = new Intent();
                        intent2.setAction("android.intent.action.VIEW");
                        intent2.setData(uri);
                        context.startActivity(intent2);

                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, e);
                }
            }
        });
    }

    /**
     * The refresh flag is set from "isRefresh" before any navigation: only the string "1" sets it
     * true. optString returns "" for missing keys, so absent fields count as not "1".
     */
    public void callNative(TbsBridgeWebView webView, final Activity context, final JsInstanceImp jsInstance) {
        webView.registerHandler("callNative", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.i(TAG, "callNative = " + data);
                if (data != null) {
                    try {
                        JSONObject json = new JSONObject(data);
                        String url = json.optString("url");
                        String isRefresh = json.optString("isRefresh");
                        String isFinish = json.optString("isFinish");
                        if ("1".equals(isRefresh)) {
                            jsInstance.setIsRefresh(true);
                        } else {
                            jsInstance.setIsRefresh(false);
                        }
                        if (!TextUtils.isEmpty(url)) {
                            // UrlMapUtil decides whether the url maps to a native screen. A true
                            // result replies code "0" and a false result replies code "1"; both
                            // echo the original payload.
                            if (UrlMapUtil.jumpWithOutWebView(ContextManager.getContext(), url)) {
                                function.onCallBack(getCallBackString("0", data));
                                LogUtils.i(TAG, "onCallBack = " + getCallBackString("0", data));
                            } else {
                                function.onCallBack(getCallBackString("1", data));
                            }
                        } else {
                            function.onCallBack(getCallBackString("1", data));
                        }
                        // Finishing runs after the reply is sent and is independent of whether the
                        // jump succeeded, so "isFinish":"1" closes the page even on code "1".
                        if ("1".equals(isFinish)) {
                            context.finish();
                        }
                    } catch (Exception e) {

                        function.onCallBack(getCallBackString("1", data));
                    }

                } else {
                    // A null payload still gets a reply, with code "1" and an empty message, so
                    // the page's callback is always invoked.
                    function.onCallBack(getCallBackString("1", ""));
                }
            }
        });
    }


    /**
     * Lets the page request the login data again; the payload is logged and otherwise ignored.
     */
    public void reLogin(final TbsBridgeWebView webView, final Activity context) {
        webView.registerHandler("reLogin", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.i(TAG, "reLogin = " + data);
                onLoginNativetoJs(webView, context);
            }
        });
    }

    /**
     * Builds the reply sent back to the page, for example ("0", "{\"url\":\"a\"}") gives a JSON
     * object whose "code" is "0" and whose "message" is the original request text. Callers in this
     * class use "0" for success and "1" for failure.
     */
    public static String getCallBackString(String status, String message) {
        Map map = new HashMap<String, Object>();

        map.put("code", status);
        map.put("message", message);
        return JSON.toJSONString(map);
    }

    //调用用户接口
    @Override
    public void onLoginNativetoJs(final TbsBridgeWebView webView, Activity context) {
        // Sends nothing while the account is logged out. When logged in, it assumes the session
        // and its doctor info are non-null, since their getters are chained without checks.
        if (AccountService.getInstance().isLogin()) {
            Map map = new HashMap<>();
            map.put("userId", AccountService.getInstance().getUserInfo().getUserid());
            map.put("userToken", Session.getSession().getUserToken());
            map.put("versionName", getVersionName(context));
            map.put("doctorName", Session.getSession().getDoctorInfo().getRealName());
            map.put("departmentId", Session.getSession().getDoctorInfo().getDepartmentId());
            map.put("parentDepartmentId", Session.getSession().getDoctorInfo().getParentDepartmentId());

            // The login payload goes to the page's "onLogin" handler; the page's reply is only
            // logged.
            webView.callHandler("onLogin", JSON.toJSONString(map), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    LogUtils.i(TAG, "onLogin = " + data);
                }
            });
        }
    }


    //获取应用的版本号，不是Build.VERSION.SDK_INT
    public String getVersionName(Activity context) {
        // Any failure, such as the package lookup throwing, is printed and yields "".
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Replies by calling the page's "setVipInfo" handler rather than through the callback
     * function, which is never invoked. getVipPatientRecord also fills the field, so reading
     * vipPatientRecord directly afterwards sees the same record.
     */
    public void getVipInfo(TbsBridgeWebView webView, final Activity context) {
        webView.registerHandler("getVipInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.i(TAG, "getVipInfo = " + data);
                if (getVipPatientRecord() != null) {
                    com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
                    json.put("age", vipPatientRecord.getAgeView());
                    json.put("sex", vipPatientRecord.getSex());
                    json.put("archiveId", vipPatientRecord.getId());
                    json.put("vipName", vipPatientRecord.getName());
                    json.put("patientId", vipPatientRecord.getUserId());
                    webView.callHandler("setVipInfo", JSON.toJSONString(json), null);
                } else {
                    // With no record in memory or in the store, the hosting activity is finished
                    // instead of answering.
                    context.finish();
                }
            }
        });
    }

    /**
     * A null bean, a null list or an empty list shows nothing. The popup is anchored to the web
     * view.
     */
    public void previewImages(TbsBridgeWebView webView, final Activity context) {
        webView.registerHandler("previewImages", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.i(TAG, "previewImages = " + data);

                PreviewImageBean bean = JSON.parseObject(data, PreviewImageBean.class);

                if (bean == null || bean.getList() == null || bean.getList().isEmpty()) {
                    return;
                }

                // An index past the end resets to 0; for example, with 3 images, index 5 becomes 0
                // while index 2 is kept.
                if (bean.getIndex() > bean.getList().size() - 1) {

                    bean.setIndex(0);
                }
                new PerviewPopupWindow(context, bean).showAtAnchor(webView);
            }
        });
    }

    /**
     * The "url" key is read with optString, so a missing key gives "" and saveImageToGallery shows
     * its empty-link toast; malformed JSON is only logged.
     */
    public void saveImage(TbsBridgeWebView webView, final Activity context) {
        webView.registerHandler("saveImage", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    String path = new JSONObject(data).optString("url");
                    saveImageToGallery(context, path);
                } catch (JSONException e) {
                    LogUtils.e(e);
                }
            }
        });
    }

    /**
     * Wraps one path as a single-item preview list starting at index 0 with the delete flag off; a
     * null context or anchor shows nothing.
     */
    public static void showPreviewImagePopupWindow(Activity context, View view, String path) {

        if (context == null || view == null) {

            return;
        }

        PreviewImageBean bean = new PreviewImageBean();
        bean.setIndex(0);
        bean.setDelete(false);
        PreviewImageBean.ListBean listBean = new PreviewImageBean.ListBean();
        listBean.setCheckValue(path);
        ArrayList<PreviewImageBean.ListBean> list = new ArrayList<>(1);
        list.add(listBean);
        bean.setList(list);
        new PerviewPopupWindow(context, bean).showAtAnchor(view);
    }

    /**
     * An empty or missing "url" shows a toast and no popup. Otherwise the popup offers preview,
     * which reuses showPreviewImagePopupWindow anchored to the web view, and save, which reuses
     * saveImageToGallery, both on the same path.
     */
    public void longClickImage(TbsBridgeWebView webView, final Activity context) {
        webView.registerHandler("longClickImage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    String path = new JSONObject(data).optString("url");
                    if (TextUtils.isEmpty(path)) {
                        ToastUtil.showShort(ContextManager.getContext(), "图片链接为空");
                        return;
                    }
                    new LongClickImagePopupWindow(context, new LongClickImagePopupWindow.ImageActionListener() {
                        @Override
                        public void onPreView() {
                            showPreviewImagePopupWindow(context, webView, path);
                        }

                        @Override
                        public void onSave() {
                            saveImageToGallery(context, path);
                        }
                    }).showAt(webView);
                } catch (JSONException e) {
                    LogUtils.e(e);
                }
            }
        });
    }

    /**
     * Finishes the hosting activity on any call; the payload and callback are ignored.
     */
    private void registerNativeClosed(TbsBridgeWebView webView, Activity context) {
        webView.registerHandler("nativeClosed", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callBackFunction) {
                context.finish();
            }
        });
    }

    /**
     * 保存的图片链接
     */
    private void saveImageToGallery(Context context, String url) {
        // An empty url is rejected on the caller's thread before any work is scheduled.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showShort(ContextManager.getContext(), "图片链接为空");
            return;
        }
        // The download runs on the io scheduler and the result is handled on the main thread, so
        // the toasts and file copying in onNext run on the UI thread.
        Observable.just(url)
                .subscribeOn(Schedulers.io())
                .map(value -> downloadImageFile(context, value))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxProgress.bindCancelable())
                .subscribe(new Subscriber<File>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Reached when downloadImageFile throws, since its failure is rethrown as
                    // IllegalStateException inside map.
                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d(e);
                        ToastUtil.showShort(ContextManager.getContext(), "保存图片失败,请重试");
                    }

                    @Override
                    public void onNext(File file) {
                        if (file == null) {
                            ToastUtil.showShort(ContextManager.getContext(), "保存图片失败,请重试");
                            return;
                        }

                        // The file name is the MD5 of the cached file's path plus ".jpg", so
                        // saving the same cached download again targets the same file name in
                        // FileUtils.imageDir.
                        final String name = MD5Util.md5(file.getPath());
                        String fileName = name + ".jpg";
                        File des = new File(FileUtils.imageDir + "/" + fileName);
                        FileUtils.copyfile(file, des, true);
                        // Success is reported only when the copy has been registered with the
                        // gallery; a false result shows the failure toast.
                        if (FileUtils.addImageToGallery(des, ContextManager.getContext())) {
                            ToastUtil.showShort(ContextManager.getContext(), "保存图片成功");
                        } else {
                            ToastUtil.showShort(ContextManager.getContext(), "保存图片失败,请重试");
                        }
                    }
                });
    }

    /**
     * 通过Glide下载图片文件
     *
     * @param context context
     * @param path    path
     * @return file
     */
    private static File downloadImageFile(Context context, String path) {
        try {
            // get() blocks until the download finishes, which is why it is called only inside the
            // io-scheduled map. Integer.MIN_VALUE for both sizes is Glide's value for the original
            // image size.
            return Glide.with(context).load(path).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
        } catch (Exception e) {
            // Any Glide or interruption failure is replaced by this exception, which carries the
            // path but not the original cause.
            throw new IllegalStateException("load bitmap fail! path:" + path);
        }
    }

    /**
     * 注册图片选择事件
     *
     * @param webView bridgeWebView对象
     */
    private void registerUploadImg(TbsBridgeWebView webView, final Activity context) {
        // Ignored when the hosting activity is not a WebviewActivity. "code" and "num" are read
        // with optInt, so a missing or non-numeric value becomes 0 before it is passed to
        // pickImage. Malformed JSON is logged and no picker opens.
        webView.registerHandler("uploadImg", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callBackFunction) {
                if (!(context instanceof WebviewActivity)) {
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(s);
                    WebviewActivity.pickImage(obj.optInt("code"), obj.optInt("num"), (WebviewActivity) context);
                } catch (JSONException e) {
                    LogUtils.e(e);
                }
            }
        });
    }

}
