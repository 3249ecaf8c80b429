/*
 * Connects an H5 page in a bridge web view to native screens. setup tags the User-Agent, pushes
 * the current login data to the page through its onLogin handler, and then registers every JS
 * handler the page can call by name. Most handlers parse a JSON string and then start an activity,
 * show a popup, post an EventBus event, or set the activity result and finish. Several handlers
 * check certification first and send uncertified users through redirectToAuth. Navigating handlers
 * record on the BridgeHost, through setNeedRefresh, whether a refresh is wanted. A patient record
 * lives in a static field backed by a CacheStore, so every instance and page shares it.
 */
package app.web.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.activity.AuthGuideActivity;
import cn.ralvonia.hospital.activity.CertifiedStatusNoticeActivity;
import cn.ralvonia.hospital.activity.DoctorChatHistoryActivity;
import cn.ralvonia.hospital.activity.DoctorLicenseActivity;
import cn.ralvonia.hospital.activity.IdentityCheckActivity;
import cn.ralvonia.hospital.activity.InviteActivity;
import cn.ralvonia.hospital.activity.InviteNewActivity;
import cn.ralvonia.hospital.activity.MainActivity;
import cn.ralvonia.hospital.activity.RegisterOuthActivity;
import cn.ralvonia.hospital.activity.WebviewActivity;
import cn.ralvonia.hospital.fragment.MyPatientDBFragment;
import cn.ralvonia.hospital.fragment.MyServiceFragment;
import cn.ralvonia.hospital.model.ChatHistoryParamter;
import cn.ralvonia.hospital.model.PatientRecord;
import cn.ralvonia.hospital.model.PreviewImageBean;
import cn.ralvonia.hospital.model.event.AuthEvent;
import cn.ralvonia.hospital.model.event.SendCheckListEvent;
import cn.ralvonia.hospital.utils.ContractServiceDialogUtils;
import cn.ralvonia.hospital.widget.PerviewPopupWindow;
import cn.ralvonia.live.window.LiveSharePopupWindow;

import com.alibaba.fastjson.JSON;
import com.ralvonia.live.fragment.LiveListFragment;
import com.ralvonia.live.model.LiveModel;
import com.ralvonia.rx.RxProgress;
import com.ralvonia.ui.widget.TitleBar;
import com.ralvonia.x5.jsbridge.TbsBridgeWebView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.sdk.WebSettings;

import app.clinic.UserSession;
import app.hospital.common.HomeTabHelper;
import app.hospital.common.UrlJumper;
import app.shared.base.util.ActivityStack;
import app.base.util.BytesEncoder;
import app.core.common.util.CacheStore;
import app.base.util.CacheUtils;
import app.core.common.util.ToastUtils;

import com.ralvonia.core.account.AccountService;
import lib.base.core.context.AppContextHolder;
import lib.common.image.ImageLoader;
import app.live2.LiveNavigator;
import app.live2.SurveyStateStore;
import sdk.core.web.bridge.BridgeComponent;
import lib.shared.x5.bridge.BridgeHandler;
import lib.shared.x5.bridge.BridgeHost;
import lib.shared.web.bridge.BridgeCallback;
import lib.shared.x5.bridge.CallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Holds no instance fields. Each handler captures the web view and activity passed when it was
 * registered, so one instance can serve several pages at once.
 */
public class BridgeComponentImpl implements BridgeComponent {

    public static final String TAG = "JsBridgeComponentImpl";
    /**
     * 当前 Activity 不处理，发送广播通知 MainActivity 切换 Tab
     */
    public static final String ACTION_SELECT_TAB = "BROADCAST_SELECT_TAB";
    /**
     * Extra key for the tab name carried by the ACTION_SELECT_TAB broadcast. The value is taken
     * from HomeTabHelper.TabType.getName().
     */
    public static final String EXTRA_TAB_NAME = "TAB_NAME";
    /**
     * Also serves as the CacheStore key under which setPatientRecord stores the record and
     * loadPatientRecord reads it back.
     */
    public static final String EXTRA_PATIENT_RECORD = "PATIENT_RECORD";
    /**
     * In-memory copy of the stored record, shared by all instances because it is static. It stays
     * null until loadPatientRecord or setPatientRecord fills it.
     */
    private static PatientRecord cachedPatientRecord;
    /**
     * Built in the static initializer, so AppContextHolder.getContext() is read the first time
     * this class is loaded, not when setup runs.
     */
    private static CacheStore cacheStore = new CacheStore(AppContextHolder.getContext(), "jk_clinic_jsbridge");

    /**
     * Runs in a fixed sequence: User-Agent tag, cleared custom value, an onLogin push (only when
     * logged in), then registration of all handlers. The host is kept only by the handlers that
     * call setNeedRefresh on it.
     */
    @Override
    public void setup(TbsBridgeWebView webView, Activity activity, BridgeHost host) {
        appendUserAgent(webView, activity);
        webView.setCustom("");
        injectLoginInfo(webView, activity, host);
        registerAllHandlers(webView, activity, host);
    }

    /**
     * setup for a page that holds the web view as a BridgeCallback: a handler's refresh request
     * reaches it as onBridgeStateChanged.
     */
    public void register(TbsBridgeWebView webView, Activity activity, BridgeCallback callback) {
        // The lambda implements BridgeHost's single method, which handlers call as setNeedRefresh,
        // and forwards the flag to the callback. With a null callback every refresh request is
        // dropped.
        setup(webView, activity, needRefresh -> {
            if (callback != null) {
                callback.onBridgeStateChanged(needRefresh);
            }
        });
    }

    /**
     * Sends userId, userToken, versionName and deviceUuid to the page, adding doctorName,
     * departmentId and parentDepartmentId only when doctor info exists. Nothing is sent while no
     * account is logged in. The reLogin handler calls this again on request, and the page's reply
     * is only logged.
     */
    @Override
    public void notifyLogin(TbsBridgeWebView webView, Activity activity) {
        if (AccountService.getInstance().isLoggedIn()) {
            Map<String, Object> loginInfo = new HashMap<>();
            loginInfo.put("userId", AccountService.getInstance().getUser().getUserid());
            loginInfo.put("userToken", UserSession.getInstance().getUserToken());
            loginInfo.put("versionName", getAppVersionName(activity));
            loginInfo.put("deviceUuid", UserSession.getInstance().getDeviceUuid());
            // Without doctor info the three doctor keys are absent from the JSON rather than
            // present as null.
            if (UserSession.getInstance().getDoctorInfo() != null) {
                loginInfo.put("doctorName", UserSession.getInstance().getDoctorInfo().getRealName());
                loginInfo.put("departmentId", UserSession.getInstance().getDoctorInfo().getDepartmentId());
                loginInfo.put("parentDepartmentId", UserSession.getInstance().getDoctorInfo().getParentDepartmentId());
            }
            // fastjson leaves out map entries whose value is null by default, so a null token or
            // version reaches the page as a missing key.
            webView.callHandler("onLogin", JSON.toJSONString(loginInfo), new CallBack() {
                @Override
                public void onResult(String s) {
                    LogUtils.i(TAG, "onLogin = " + s);
                }
            });
        }
    }

    /**
     * Calls the page's onRefresh handler with null data and only logs what the page returns.
     */
    @Override
    public void notifyRefresh(TbsBridgeWebView webView, Activity activity) {
        webView.callHandler("onRefresh", null, new CallBack() {
            @Override
            public void onResult(String s) {
                LogUtils.i(TAG, "onRefresh = " + s);
            }
        });
    }

    /**
     * Appends the doctor's user id as a query parameter, choosing '&' when the URL already has '?'
     * and '?' otherwise. For example, "/p?a=1" with id 42 becomes "/p?a=1&userId=42", and "/p"
     * becomes "/p?userId=42". The URL comes back unchanged if it already contains "userId=", if
     * there is no doctor id, or if any exception is thrown. Null or empty input returns "" instead
     * of null.
     */
    @Override
    public String appendUserId(String targetUrl) {
        try {
            if (TextUtils.isEmpty(targetUrl)) return "";
            String userId = "";
            if (UserSession.getInstance() != null) {
                if (UserSession.getInstance().getDoctorInfo() != null) {
                    userId = UserSession.getInstance().getDoctorInfo().getUserId();
                }
            }
            if (!TextUtils.isEmpty(userId)) {
                if (!targetUrl.contains("userId=")) {
                    if (targetUrl.contains("?")) {
                        targetUrl = targetUrl + "&userId=" + userId;
                    } else {
                        targetUrl = targetUrl + "?userId=" + userId;
                    }
                }
            }
        } catch (Exception ex) {
            LogUtils.e(ex);
        }
        return targetUrl;
    }

    /**
     * Calls the page's onDescription handler. When the page answers, it clears the right side of
     * the title bar and replaces its listener with one that only records the click for analytics;
     * the answer text itself is not read. RightClickListener calls this on a tap, so the right
     * item disappears once the page replies.
     */
    public void bindDescriptionAction(final TitleBar titleBar, final TbsBridgeWebView webView, final Activity activity) {
        webView.callHandler("onDescription", null, new CallBack() {
            @Override
            public void onResult(String s) {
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
     * Opens the JSON "url" in a new WebviewActivity with an empty title and the flag true. A
     * missing "url" key makes getString throw, which is logged, and nothing opens.
     */
    public void registerOpenH5Native(final TbsBridgeWebView webView, final Activity activity) {
        webView.registerHandler("openH5Native", new BridgeHandler() {
            @Override
            public void handle(String data, CallBack callBack) {
                LogUtils.i(TAG, "openH5Native = " + data);
                if (data != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String url = jsonObject.getString("url");
                        if (!TextUtils.isEmpty(url)) {
                            WebviewActivity.startWithWebTitle(activity, url, "", true);
                        }
                    } catch (Exception ex) {
                        LogUtils.e(TAG, ex);
                    }
                }
            }
        });
    }

    /**
     * An index past the end of the list is reset to 0; with three images and index 5, the first
     * image is shown. A null bean or an empty list shows nothing.
     */
    public void registerPreviewImages(final TbsBridgeWebView webView, final Activity activity) {
        webView.registerHandler("previewImages", new BridgeHandler() {
            @Override
            public void handle(String data, CallBack callBack) {
                LogUtils.i(TAG, "previewImages = " + data);
                PreviewImageBean bean = JSON.parseObject(data, PreviewImageBean.class);
                if (bean != null && bean.getList() != null && !bean.getList().isEmpty()) {
                    if (bean.getIndex() > bean.getList().size() - 1) {
                        bean.setIndex(0);
                    }
                    new PerviewPopupWindow(activity, bean).showAtAnchor(webView);
                }
            }
        });
    }

    /**
     * Re-sends the login payload through notifyLogin. The data is only logged and the page's
     * callback gets no answer.
     */
    public void registerReLogin(final TbsBridgeWebView webView, final Activity activity) {
        webView.registerHandler("reLogin", new BridgeHandler() {
            @Override
            public void handle(String data, CallBack callBack) {
                LogUtils.i(TAG, "reLogin = " + data);
                notifyLogin(webView, activity);
            }
        });
    }

    /**
     * optString turns a missing "url" key into "", which downloadAndSaveImage rejects with its
     * empty-link toast. Malformed JSON is only logged.
     */
    public void registerSaveImage(final TbsBridgeWebView webView, final Activity activity) {
        webView.registerHandler("saveImage", new BridgeHandler() {
            @Override
            public void handle(String data, CallBack callBack) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String url = jsonObject.optString("url");
                    downloadAndSaveImage(activity, url);
                } catch (JSONException ex) {
                    LogUtils.e(ex);
                }
            }
        });
    }

    /**
     * Static entry point that lets LongClickCallback start a save through the component its
     * handler holds.
     */
    public static void downloadImage(BridgeComponentImpl component, Context context, String url) {
        component.downloadAndSaveImage(context, url);
    }

    /**
     * Loads the image file on the io scheduler through ImageLoader, then on the main thread copies
     * it into CacheUtils.cacheDir and toasts the outcome. Any load failure is rethrown as an
     * IllegalStateException, which reaches onError and shows the failure toast.
     */
    private void downloadAndSaveImage(Context context, String imagePath) {
        // An empty link is rejected with a toast before any thread switch or progress binding
        // happens.
        if (TextUtils.isEmpty(imagePath)) {
            ToastUtils.show(AppContextHolder.getContext(), "图片链接为空");
            return;
        }

        rx.Observable.just(imagePath)
                .subscribeOn(Schedulers.io())
                .map(imagePath1 -> {
                    try {
                        return ImageLoader.with(context).load(imagePath1).getFile();
                    } catch (Exception ex) {
                        throw new IllegalStateException("load bitmap fail! path:" + imagePath1);
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(RxProgress.bindCancelable())
                .subscribe(new Subscriber<File>() {
                    @Override
                    public void onNext(File file) {
                        if (file == null) {
                            ToastUtils.show(AppContextHolder.getContext(), "保存图片失败,请重试");
                            return;
                        }
                        String picPath = file.getPath();
                        // The same loaded file path always yields the same name, so saving the
                        // same image again targets the same destination file.
                        String fileName = BytesEncoder.encode(picPath) + ".jpg";
                        File desFile = new File(CacheUtils.cacheDir + "/" + fileName);
                        CacheUtils.copyFile(file, desFile, true);
                        // Success is judged by whether the destination file exists after the copy;
                        // copyFile's own outcome is not consulted.
                        if (CacheUtils.isFileExist(desFile, AppContextHolder.getContext())) {
                            ToastUtils.show(AppContextHolder.getContext(), "保存图片成功");
                        } else {
                            ToastUtils.show(AppContextHolder.getContext(), "保存图片失败,请重试");
                        }
                    }

                    @Override
                    public void onError(Throwable ex) {
                        LogUtils.d(ex);
                        ToastUtils.show(AppContextHolder.getContext(), "保存图片失败,请重试");
                    }

                    // Every outcome is already reported in onNext or onError, so completion needs
                    // no action.
                    @Override
                    public void onCompleted() {

                    }
                });
    }


    /**
     * The handler keeps this component, the activity and the web view, so its popup can save
     * through downloadAndSaveImage and anchor a preview on the web view.
     */
    public void registerLongClickImage(final TbsBridgeWebView webView, final Activity activity) {
        webView.registerHandler("longClickImage", new LongClickHandler(this, activity, webView));
    }


    /**
     * Each call reads the current string and appends the tag again, so running setup twice on one
     * web view leaves the tag twice. If getAppVersionName fails it returns "", which leaves the
     * version slot in the tag empty.
     */
    public void appendUserAgent(TbsBridgeWebView webView, Activity activity) {
        WebSettings webSettings = webView.getSettings();
        String userAgent = webSettings.getUserAgentString();
        // 在 User-Agent 末尾追加应用标识和版本，供 H5 页面识别
        userAgent += "\tjkHospital/" + getAppVersionName(activity) + "/4";
        webSettings.setUserAgentString(userAgent);
    }

    /**
     * Reads the LiveModel from the launching intent, marks its survey code as filled in
     * SurveyStateStore, and then starts watching through LiveNavigator. When the intent holds no
     * model the call does nothing.
     */
    public void registerSkipLiveVc(final TbsBridgeWebView webView, final Activity activity, final BridgeHost host) {
        webView.registerHandler("skipLiveVc", new BridgeHandler() {
            @Override
            public void handle(String data, CallBack callBack) {
                LiveModel liveModel = (LiveModel) activity.getIntent().getSerializableExtra(LiveListFragment.EXTRA_LIVE_MODEL);
                if (liveModel!=null){
                    SurveyStateStore.getInstance().setFilled(true, liveModel.getSurveyCode());
                    LiveNavigator.initWatch(activity, liveModel, true, "");
                }
            }
        });
    }


    /**
     * Looks up this package's own PackageInfo. Any failure is printed and returns "", and that ""
     * then appears in the User-Agent tag and in the onLogin payload.
     */
    public String getAppVersionName(Activity activity) {
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Each handler is registered under a distinct name. callNavgationTitle is added only when the
     * activity is a WebviewActivity that has a title bar.
     */
    public void registerAllHandlers(final TbsBridgeWebView webView, final Activity activity, final BridgeHost host) {
        registerGotoUpdate(webView, activity);
        registerCallNativeWeb(webView, activity);
        registerCallNative(webView, activity, host);
        registerReLogin(webView, activity);
        registerJumpInvite(webView, activity, host);
        registerJumpMyService(webView, activity, host);
        registerJumpMyPatient(webView, activity, host);
        registerJumpDoctorLicense(webView, activity, host);
        registerJumpIdentity(webView, activity, host);
        registerJumpChatHistory(webView, activity, host);
        registerGetVipInfo(webView, activity);
        registerPreviewImages(webView, activity);
        registerCallNavigationTitle(webView, activity, host);
        registerNativeClosed(webView, activity);
        registerSaveImage(webView, activity);
        registerLongClickImage(webView, activity);
        registerUploadImg(webView, activity);
        registerUploadAuthImg(webView, activity);
        registerOpenH5Native(webView, activity);
        registerSkipLiveVc(webView, activity, host);
        registerBusinessSuccessBack(webView, activity);
        registerToShare(webView, activity);
        registerToShareArticle(webView, activity);
        registerSendChecklist(webView, activity);
        registerSuccessBack(webView, activity);
        registerSpecialWithDraw(webView, activity);
    }

    /**
     * notifyLogin makes its own login check, so a logged-out user gets no onLogin call from here.
     */
    public void injectLoginInfo(TbsBridgeWebView webView, Activity activity, BridgeHost host) {
        //检查登录
        notifyLogin(webView, activity);
    }

    /**
     * Clears the host's refresh flag first. The chat history for askId opens only when askId,
     * patientId and patientName are all non-empty, and the page is then answered with code "0" and
     * its own data echoed as the message. Otherwise the page gets "1" and an error toast is shown.
     * Null or malformed data throws from parsing or the getters, which answers "1" without the
     * toast.
     */
    public void registerJumpChatHistory(final TbsBridgeWebView webView, final Activity activity, BridgeHost h) {
        final BridgeHost host = h;
        webView.registerHandler("jumpChatHistory", new BridgeHandler() {
            @Override
            public void handle(String data, CallBack callBack) {
                try {
                    host.setNeedRefresh(false);
                    ChatHistoryParamter chatHistoryParamter = JSON.parseObject(data, ChatHistoryParamter.class);
                    if (!TextUtils.isEmpty(chatHistoryParamter.getAskId()) &&
                            !TextUtils.isEmpty(chatHistoryParamter.getPatientId()) &&
                            !TextUtils.isEmpty(chatHistoryParamter.getPatientName())) {
                        DoctorChatHistoryActivity.start(activity, chatHistoryParamter.getAskId());
                        callBack.onResult(buildResultJson("0", data));
                    } else {
                        callBack.onResult(BridgeComponentImpl.buildResultJson("1", data));
                        ToastUtils.show(AppContextHolder.getContext(), "发生了未知错误，快去联系客服反馈吧！");
                    }
                } catch (Exception ex) {
                    LogUtils.e(ex);
                    callBack.onResult(BridgeComponentImpl.buildResultJson("1", data));
                }
            }
        });
    }

    /**
     * The refresh flag is set before parsing, so it stays set even if parsing fails. For a
     * certified user, DoctorLicenseActivity opens only when check_status is 1, 2 or 3, with the
     * status and reason passed as extras; other statuses do nothing. If either key is missing, the
     * JSONException is logged. Uncertified users are redirected with DoctorLicenseActivity as the
     * target name.
     */
    public void registerJumpDoctorLicense(final TbsBridgeWebView webView, final Activity activity, final BridgeHost host) {
        webView.registerHandler("jumpDoctorLicense", new BridgeHandler() {
            @Override
            public void handle(String data, CallBack callBack) {
                try {
                    host.setNeedRefresh(true);
                    if (UserSession.getInstance().isCertified()) {
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject jsonObject = new JSONObject(data);
                            int checkStatus = jsonObject.getInt("check_status");
                            String rejectrEason = jsonObject.getString("extra_rejectr_eason");
                            if (checkStatus == 1 || checkStatus == 2 || checkStatus == 3) {
                                Intent intent = new Intent(activity, DoctorLicenseActivity.class);
                                intent.putExtra("check_status", checkStatus);
                                intent.putExtra("extra_rejectr_eason", TextUtils.isEmpty(rejectrEason) ? "" : rejectrEason);
                                activity.startActivity(intent);
                            }
                        }
                    } else {
                        redirectToAuth(activity, DoctorLicenseActivity.class.getName());
                    }
                } catch (Exception ex) {
                    LogUtils.e(TAG, ex);
                }

            }
        });
    }

    /**
     * For a certified user, check_status 2 shows the verify-review dialog and any other status
     * opens AuthGuideActivity. Empty data does nothing, and a missing key is logged. Uncertified
     * users are redirected with IdentityCheckActivity as the target.
     */
    public void registerJumpIdentity(final TbsBridgeWebView webView, final Activity activity, final BridgeHost host) {
        webView.registerHandler("jumpIdentity", new BridgeHandler() {
            @Override
            public void handle(String data, CallBack callBack) {
                try {
                    host.setNeedRefresh(true);
                    if (UserSession.getInstance().isCertified()) {
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject jsonObject = new JSONObject(data);
                            int checkStatus = jsonObject.getInt("check_status");
                            String rejectrEason = jsonObject.getString("extra_rejectr_eason");
                            if (checkStatus == 2) {
                                ContractServiceDialogUtils.showVerifyReviewDialog(activity);
                            } else {
                                AuthGuideActivity.launch(activity);
                            }
                        }
                    } else {
                        redirectToAuth(activity, IdentityCheckActivity.class.getName());
                    }
                } catch (Exception ex) {
                    LogUtils.e(TAG, ex);
                }
            }
        });
    }

    /**
     * Sets the refresh flag, then opens InviteNewActivity for certified users. Uncertified users
     * are redirected with InviteActivity's name as the target. The page's data is not read.
     */
    public void registerJumpInvite(final TbsBridgeWebView webView, final Activity activity, final BridgeHost host) {
        webView.registerHandler("jumpInvite", new BridgeHandler() {
            @Override
            public void handle(String data, CallBack callBack) {
                host.setNeedRefresh(true);
                if (UserSession.getInstance().isCertified()) {
                    InviteNewActivity.Launcher.launch(activity, false);
                } else {
                    redirectToAuth(activity, InviteActivity.class.getName());
                }
            }
        });
    }

    /**
     * 未认证时根据认证状态跳转到注册认证页或认证状态提示页
     */
    private void redirectToAuth(Activity activity, String targetName) {
        // Status 2 opens the notice page with targetName, and 1 or 7 opens RegisterOuthActivity.
        // Any other value does nothing, so the page's request then has no visible effect.
        int authStatus = UserSession.getInstance().getAuthStatus();
        if (authStatus == 2) {
            CertifiedStatusNoticeActivity.startNotice(activity, targetName);
        } else if (authStatus == 1 || authStatus == 7) {
            RegisterOuthActivity.start(activity);
        }
    }

    /**
     * When data holds "tempTx", its value goes back to the caller as the extra_temp_tx result with
     * RESULT_OK. The activity finishes in every case, including empty data or a JSONException, and
     * then this handler sets no result.
     */
    private void registerSpecialWithDraw(TbsBridgeWebView webView, Activity activity) {
        webView.registerHandler("specialWithDraw", (data, callBack) -> {
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String pic = jsonObject.getString("tempTx");
                    Intent intent = new Intent();
                    intent.putExtra("extra_temp_tx", pic);
                    activity.setResult(Activity.RESULT_OK, intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            activity.finish();
        });
    }

    /**
     * Ends the page with RESULT_OK and no result data, whatever the page sent.
     */
    private void registerSuccessBack(TbsBridgeWebView webView, Activity activity) {
        webView.registerHandler("onSuccessBack", (data, callBack) -> {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        });
    }

    /**
     * Posts the parsed SendCheckListEvent on the default EventBus, then finishes the activity. The
     * finish also happens when the data is empty or parses to null, in which case nothing is
     * posted.
     */
    private void registerSendChecklist(TbsBridgeWebView webView, Activity activity) {
        webView.registerHandler("sendChecklist", (data, callBack) -> {
            if (!TextUtils.isEmpty(data)) {
                SendCheckListEvent sendCheckListEvent = JSON.parseObject(data, SendCheckListEvent.class);
                if (sendCheckListEvent != null) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(sendCheckListEvent);
                }
            }
            activity.finish();
        });
    }

    /**
     * Has the same body as toShare below, under a separate handler name. Outside a WebviewActivity
     * the call returns without showing anything or answering the page.
     */
    private void registerToShareArticle(TbsBridgeWebView webView, Activity activity) {
        webView.registerHandler("toShareArticle", new BridgeHandler() {
            @Override
            public void handle(String data, CallBack callBack) {
                LogUtils.i(TAG, "toShare=" + data);
                if (!(activity instanceof WebviewActivity)) return;
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String title = jsonObject.optString("title");
                    String desc = jsonObject.optString("subtitle");
                    String icon = jsonObject.optString("imgUrl");
                    String jumpUrl = jsonObject.optString("url");
                    LiveSharePopupWindow popupWindow;
                    if (TextUtils.isEmpty(icon)) {
                        popupWindow = new LiveSharePopupWindow(activity, desc, title, jumpUrl, R.mipmap.logo_jkhospital);
                    } else {
                        popupWindow = new LiveSharePopupWindow(activity, desc, title, jumpUrl, icon);
                    }
                    popupWindow.show(webView);
                } catch (JSONException ex) {
                    LogUtils.e(ex);
                }
            }
        });
    }

    /**
     * optString turns missing keys into "". subtitle is passed as the first text argument and
     * title as the second. An empty imgUrl switches to the constructor that takes the app logo
     * resource instead of an image URL. The popup is anchored on the web view.
     */
    private void registerToShare(TbsBridgeWebView webView, Activity activity) {
        webView.registerHandler("toShare", new BridgeHandler() {
            @Override
            public void handle(String data, CallBack callBack) {
                LogUtils.i(TAG, "toShare=" + data);
                if (!(activity instanceof WebviewActivity)) return;
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String title = jsonObject.optString("title");
                    String desc = jsonObject.optString("subtitle");
                    String icon = jsonObject.optString("imgUrl");
                    String jumpUrl = jsonObject.optString("url");
                    LiveSharePopupWindow popupWindow;
                    if (TextUtils.isEmpty(icon)) {
                        popupWindow = new LiveSharePopupWindow(activity, desc, title, jumpUrl, R.mipmap.logo_jkhospital);
                    } else {
                        popupWindow = new LiveSharePopupWindow(activity, desc, title, jumpUrl, icon);
                    }
                    popupWindow.show(webView);
                } catch (JSONException ex) {
                    LogUtils.e(ex);
                }
            }
        });
    }

    /**
     * Sets the refresh flag. For a certified user it finishes this page, pops the activity stack
     * back to MainActivity, and then sends ACTION_SELECT_TAB with the patient tab's name. The
     * broadcast is local, so only receivers registered with LocalBroadcastManager in this process
     * get it. Uncertified users are redirected with MyPatientDBFragment's name as the target.
     */
    public void registerJumpMyPatient(final TbsBridgeWebView webView, final Activity activity, final BridgeHost host) {
        webView.registerHandler("jumpMyPatient", new BridgeHandler() {
            @Override
            public void handle(String data, CallBack callBack) {
                host.setNeedRefresh(true);
                if (UserSession.getInstance().isCertified()) {
                    activity.finish();
                    ActivityStack.getInstance().popToClass(MainActivity.class);
                    Intent intent = new Intent(ACTION_SELECT_TAB);
                    intent.putExtra(EXTRA_TAB_NAME, HomeTabHelper.TabType.TB_MY_PATIENT.getName());
                    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                } else {
                    redirectToAuth(activity, MyPatientDBFragment.class.getName());
                }
            }
        });
    }

    /**
     * Same flow as jumpMyPatient, but it selects the service tab and redirects uncertified users
     * with MyServiceFragment's name as the target.
     */
    public void registerJumpMyService(final TbsBridgeWebView webView, final Activity activity, final BridgeHost host) {
        webView.registerHandler("jumpMyService", new BridgeHandler() {
            @Override
            public void handle(String data, CallBack callBack) {
                host.setNeedRefresh(true);
                if (UserSession.getInstance().isCertified()) {
                    activity.finish();
                    ActivityStack.getInstance().popToClass(MainActivity.class);
                    Intent intent = new Intent(ACTION_SELECT_TAB);
                    intent.putExtra(EXTRA_TAB_NAME, HomeTabHelper.TabType.TB_SERVICE.getName());
                    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                } else {
                    redirectToAuth(activity, MyServiceFragment.class.getName());
                }
            }
        });
    }

    /**
     * loadPatientRecord fills the static cache from the store first, which is why the
     * getPatientRecord calls that follow return the same non-null record. Age view, sex, id, name
     * and userId are sent to the page's setVipInfo as age, sex, archiveId, vipName and patientId.
     * With no stored record the page is closed instead. The original callback is never answered.
     */
    public void registerGetVipInfo(final TbsBridgeWebView webView, final Activity activity) {
        webView.registerHandler("getVipInfo", new BridgeHandler() {
            @Override
            public void handle(String data, CallBack callBack) {
                LogUtils.i(TAG, "getVipInfo = " + data);
                if (BridgeComponentImpl.loadPatientRecord() != null) {
                    com.alibaba.fastjson.JSONObject vipInfo = new com.alibaba.fastjson.JSONObject();
                    vipInfo.put("age", BridgeComponentImpl.getPatientRecord().getAgeView());
                    vipInfo.put("sex", BridgeComponentImpl.getPatientRecord().getSex());
                    vipInfo.put("archiveId", BridgeComponentImpl.getPatientRecord().getId());
                    vipInfo.put("vipName", BridgeComponentImpl.getPatientRecord().getName());
                    vipInfo.put("patientId", BridgeComponentImpl.getPatientRecord().getUserId());
                    webView.callHandler("setVipInfo", JSON.toJSONString(vipInfo), null);
                } else {
                    activity.finish();
                }
            }
        });
    }

    /**
     * Opens the JSON "url" with a plain ACTION_VIEW intent and lets the system pick the app. If
     * nothing can handle it, startActivity throws ActivityNotFoundException, which the catch logs.
     */
    public void registerGotoUpdate(final TbsBridgeWebView webView, final Activity activity) {
        webView.registerHandler("gotoUpdate", new BridgeHandler() {
            @Override
            public void handle(String data, CallBack callBack) {
                LogUtils.i(TAG, "gotoUpdate = " + data);
                if (data != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String url = jsonObject.getString("url");
                        if (!TextUtils.isEmpty(url)) {
                            Uri uri = Uri.parse(url);
                            Intent i = new Intent(Intent.ACTION_VIEW, uri);
                            activity.startActivity(i);
                        }
                    } catch (Exception ex) {
                        LogUtils.e(TAG, ex);
                    }
                }
            }
        });
    }

    /**
     * First targets the stock browser component by class name. resolveActivity returns null when
     * that component is absent, and then a plain ACTION_VIEW intent lets the system choose. Empty
     * data or an empty url does nothing.
     */
    public void registerCallNativeWeb(final TbsBridgeWebView webView, final Activity activity) {
        webView.registerHandler("callNativeWeb", new BridgeHandler() {
            @Override
            public void handle(String data, CallBack callBack) {
                LogUtils.i(TAG, "callNativeWeb = " + data);
                try {
                    String url = "";
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject jsonObject = new JSONObject(data);
                        url = jsonObject.getString("url");
                    }
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                        intent.setData(content_url);
                        if (activity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                            activity.startActivity(intent);
                        } else {
                            intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            intent.setData(content_url);
                            activity.startActivity(intent);
                        }
                    }
                } catch (Exception ex) {
                    LogUtils.e(TAG, ex);
                }
            }
        });
    }


    /**
     * Registers the callNavgationTitle handler only in a WebviewActivity whose title bar is
     * non-null. On any other page a call to that name has no handler here.
     */
    public void registerCallNavigationTitle(final TbsBridgeWebView webView, final Activity activity, final BridgeHost host) {
        if (activity instanceof WebviewActivity) {
            final TitleBar titleBar = ((WebviewActivity) activity).getTitleBar();
            if (titleBar != null) {
                webView.registerHandler("callNavgationTitle", new NavTitleHandler(BridgeComponentImpl.this, titleBar, webView, activity));
            }
        }
    }

    /**
     * RESULT_OK without result data, then finish. The page's data is not read.
     */
    public void registerNativeClosed(final TbsBridgeWebView webView, final Activity activity) {
        webView.registerHandler("nativeClosed", new BridgeHandler() {
            @Override
            public void handle(String data, CallBack callBack) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        });
    }

    /**
     * Passes code and num to WebviewActivity.pickImage; optInt gives 0 for a missing key. Outside
     * a WebviewActivity the call is ignored.
     */
    public void registerUploadImg(final TbsBridgeWebView webView, final Activity activity) {
        webView.registerHandler("uploadImg", new BridgeHandler() {
            @Override
            public void handle(String data, CallBack callBack) {
                if (!(activity instanceof WebviewActivity)) return;
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int code = jsonObject.optInt("code");
                    int num = jsonObject.optInt("num");
                    WebviewActivity.pickImage(code, num, (WebviewActivity) activity);
                } catch (JSONException ex) {
                    LogUtils.e(ex);
                }
            }
        });
    }

    /**
     * Passes type and picType, each "" when missing, to pickAuthImage on the WebviewActivity.
     * Malformed JSON is only logged.
     */
    private void registerUploadAuthImg(TbsBridgeWebView webView, Activity activity) {
        webView.registerHandler("uploadAuthImg", (data, callBack) -> {
            if (!(activity instanceof WebviewActivity)) return;
            try {
                JSONObject jsonObject = new JSONObject(data);
                String type = jsonObject.optString("type");
                String picType = jsonObject.optString("picType");
                ((WebviewActivity) activity).pickAuthImage(type, picType);
            } catch (JSONException ex) {
                LogUtils.e(ex);
            }

        });
    }

    /**
     * Posts AuthEvent(true) on the default EventBus before closing the page. The page's data is
     * not read.
     */
    private void registerBusinessSuccessBack(TbsBridgeWebView webView, Activity activity) {
        webView.registerHandler("businessSuccessBack", (data, callBack) -> {
            org.greenrobot.eventbus.EventBus.getDefault().post(new AuthEvent(true));
            activity.finish();
        });
    }

    /**
     * isRefresh "1" sets the host's refresh flag, and any other value, including a missing key,
     * clears it. A non-empty url goes to UrlJumper.handleInAppLink, and the page is answered "0"
     * when that returns true and "1" otherwise. An empty url also answers "1". After answering,
     * isFinish "1" closes the activity. For example, {"url":"","isFinish":"1"} clears the flag,
     * answers "1", then finishes. Null data answers "1" with an empty message, and a parse error
     * answers "1" echoing the data.
     */
    public void registerCallNative(final TbsBridgeWebView webView, final Activity activity, final BridgeHost host) {
        webView.registerHandler("callNative", new BridgeHandler() {
            @Override
            public void handle(String data, final CallBack callBack) {
                LogUtils.i(TAG, "callNative = " + data);
                if (data != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String url = jsonObject.optString("url");
                        String isRefresh = jsonObject.optString("isRefresh");
                        String isFinish = jsonObject.optString("isFinish");
                        if ("1".equals(isRefresh)) {
                            host.setNeedRefresh(true);
                        } else {
                            host.setNeedRefresh(false);
                        }
                        if (!TextUtils.isEmpty(url)) {
                            if (UrlJumper.handleInAppLink(url)) {
                                callBack.onResult(BridgeComponentImpl.buildResultJson("0", data));
                                LogUtils.i(TAG, "onCallBack = " + buildResultJson("0", data));
                            } else {
                                callBack.onResult(BridgeComponentImpl.buildResultJson("1", data));
                            }
                        } else {
                            callBack.onResult(BridgeComponentImpl.buildResultJson("1", data));
                        }
                        if ("1".equals(isFinish)) {
                            activity.finish();
                        }
                    } catch (Exception ex) {
                        callBack.onResult(BridgeComponentImpl.buildResultJson("1", data));
                    }
                } else {
                    callBack.onResult(BridgeComponentImpl.buildResultJson("1", ""));
                }
            }
        });
    }

    /**
     * Wraps a code and a message into one JSON object. Handlers here pass "0" for success and "1"
     * for failure, with the page's own data as the message. Because the message is a string, any
     * JSON inside it is escaped as text and not nested as an object.
     */
    public static String buildResultJson(String code, String message) {
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        map.put("message", message);
        return JSON.toJSONString(map);
    }

    /**
     * The store is read only while the static field is null. After a hit, later calls return the
     * cached object; after a miss the field stays null and the next call reads the store again.
     */
    public static PatientRecord loadPatientRecord() {
        if (cachedPatientRecord == null) {
            cachedPatientRecord = (PatientRecord) cacheStore.get(EXTRA_PATIENT_RECORD);
        }
        return cachedPatientRecord;
    }

    /**
     * Updates the memory copy and the store together, so later loadPatientRecord calls return this
     * record without reading the store.
     */
    public static void setPatientRecord(PatientRecord patientRecord) {
        cachedPatientRecord = patientRecord;
        cacheStore.put(EXTRA_PATIENT_RECORD, patientRecord);
    }

    /**
     * Returns only the memory copy and never reads the store, so it is null until
     * loadPatientRecord or setPatientRecord has run.
     */
    public static PatientRecord getPatientRecord() {
        return cachedPatientRecord;
    }

    /**
     * Builds a one-item PreviewImageBean at index 0 with setDelete(false), holding url as the
     * item's check value, and shows it anchored on the given view. A null activity or anchor shows
     * nothing. LongClickCallback calls this for the long-press preview.
     */
    public static void showPreviewPopup(Activity activity, View anchor, final String url) {
        if (activity == null || anchor == null) {
            return;
        }

        PreviewImageBean bean = new PreviewImageBean();
        bean.setIndex(0);
        bean.setDelete(false);
        PreviewImageBean.ListBean listBean = new PreviewImageBean.ListBean();
        listBean.setCheckValue(url);
        ArrayList<PreviewImageBean.ListBean> list = new ArrayList<>(1);
        list.add(listBean);
        bean.setList(list);
        new PerviewPopupWindow(activity, bean).showAtAnchor(anchor);

    }

}
