/*
 * Hosts an H5 page in a JS-bridge web view and lets the page ask for image uploads. Callers open
 * it through the static start helpers, which put the URL, the title and a web-title flag into the
 * intent. initData reads those extras before the base class sets up, and initView then applies the
 * title rules and loads the URL. pickImage uploads several images through UploadManager and
 * answers on the "uploadImgSuccess" handler. pickAuthImage hands a single image to the presenter
 * and answers on "uploadAuthImgSuccess". The fields set when a pick starts are read when its
 * result comes back in onActivityResult.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.R;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvonia.rx.RxProgress;
import com.ralvonia.ui.widget.TitleBar;
import cn.ralvonia.hospital.widget.ProgressBarView;
import com.ralvonia.ui.window.ShowProgressDialog;
import com.ralvonia.x5.jsbridge.JsBridgeBaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.core.common.util.DensityUtils;
import app.core.common.util.NetworkUtils;
import app.doctor.file.upload.UploadManager;
import cn.ralvonia.hospital.Session;
import app.api.doctor.ApiEndpoint;
import app.doctor.hospital.contract.WebUploadContract;
import app.hospital.presenter.WebImageUploadPresenter;
import app.web.jsbridge.BridgeComponentImpl;
import app.web.jsbridge.EmptyWebViewClient;

import lib.base.core.context.AppContextHolder;
import lib.media.picker.ImagePickerInfo;
import app.common.x5.DocReaderOptions;
import lib.common.x5.bridge.BridgeOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * Registered under this route, so ARouter navigation can open the page as well as the static
 * helpers below.
 */
@Route(path = "/hospital/WebView")
public class WebviewActivity extends JsBridgeBaseActivity<WebUploadContract.UploadPresenter> implements WebUploadContract.UploadView {

    /**
     * Intent extra keys that initData reads back. EXTRA_WEB_TITLE holds a boolean that defaults to
     * true when it is absent.
     */
    public final static String EXTRA_URL = "extra_url";

    public final static String EXTRA_TITLE = "extra_title";
    public final static String EXTRA_WEB_TITLE = "extra_web_title";
    /**
     * These request codes tell the multi-image pick apart from the single authentication-image
     * pick in onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 100;
    private static final int REQUEST_PICK_AUTH_IMAGE = 101;
    public static final String TAG = "WebviewActivity";
    /**
     * The static block fills these by joining a base path with a page path. initView compares the
     * incoming url against four of them by exact string match to choose a fixed title.
     */
    public final static String URL_PHOTO_SPEC;//查看照片规范
    public final static String URL_BONUS_RULES;
    public final static String URL_REGISTER_RULES;
    public final static String URL_LIVE_RULES;//直播规则
    public final static String URL_CONTINUE_SUPPLY;
    public final static String URL_QR_INSTRUCTION;
    public final static String URL_USE_TUTORIAL;//使用教程
    public final static String URL_MEDICAL_TREATMENT;
    public final static String URL_HOSPITAL_MANAGE;
    public final static String URL_PRACTICE_MANAGE;
    public final static String URL_INSURANCE_PAGE;//保险
    public final static String URL_INSURANCE_RENEW_PAGE;//保险续期
    public final static String URL_AUTO_DRUG_SETTING_HELP;//自动开药设置帮助
    public final static String URL_TEACHING_MATERIALS;
    public final static String URL_INTERNET_HOSPITAL;
    public final static String URL_INTEGRAL_RULE;
    public final static String URL_CONTINUE_SETTING;
    public final static String URL_AUTH_OTHER_DATA;
    public final static String URL_SETTING_ABOUT_US;//关于我们
    public final static String URL_SETTING_OPEN_ROUND_ASK;
    public final static String URL_XINYOU_SIGN_CONTRACT;
    static {
        // Most pages join URL_H5 with their page path. The insurance, insurance-renew,
        // auth-other-data, open-round-ask and sign-contract pages join URL_H5_INSURANCEPAGE
        // instead.
        URL_PHOTO_SPEC = ApiEndpoint.URL_H5.getPath() + ApiEndpoint.REGISTE_TO_BEJKER.getPath();
        URL_BONUS_RULES = ApiEndpoint.URL_H5.getPath() + ApiEndpoint.BONUS_RULES.getPath();
        URL_REGISTER_RULES = ApiEndpoint.URL_H5.getPath() + ApiEndpoint.REGISTER_RULES.getPath();
        URL_LIVE_RULES = ApiEndpoint.URL_H5.getPath() + ApiEndpoint.LIVERULES.getPath();
        URL_CONTINUE_SUPPLY = ApiEndpoint.URL_H5.getPath() + ApiEndpoint.CONTINUE_CPPLY.getPath();
        URL_QR_INSTRUCTION = ApiEndpoint.URL_H5.getPath() + ApiEndpoint.QR_INSTRUCTION.getPath();
        URL_USE_TUTORIAL = ApiEndpoint.URL_H5.getPath() + ApiEndpoint.USE_TUTORIAL.getPath();
        URL_MEDICAL_TREATMENT = ApiEndpoint.URL_H5.getPath() + ApiEndpoint.MEDICAL_TREATMENT.getPath();
        URL_HOSPITAL_MANAGE = ApiEndpoint.URL_H5.getPath() + ApiEndpoint.HOSPITAL_MANAGE.getPath();
        URL_PRACTICE_MANAGE = ApiEndpoint.URL_H5.getPath() + ApiEndpoint.PRACTICE_MANAGE.getPath();
        URL_INSURANCE_PAGE = ApiEndpoint.URL_H5_INSURANCEPAGE.getPath() + ApiEndpoint.INSURANCEPAGE.getPath();
        URL_INSURANCE_RENEW_PAGE = ApiEndpoint.URL_H5_INSURANCEPAGE.getPath() + ApiEndpoint.INSURANCE_RENEW_PAGE.getPath();
        URL_AUTO_DRUG_SETTING_HELP = ApiEndpoint.URL_H5.getPath() + ApiEndpoint.AUTO_DRUG_SETTING_HELP.getPath();
        URL_TEACHING_MATERIALS = ApiEndpoint.URL_H5.getPath() + ApiEndpoint.TEACHING_MATERIALS.getPath();
        URL_INTERNET_HOSPITAL = ApiEndpoint.URL_H5.getPath() + ApiEndpoint.INTERNET_HOSPITAL.getPath();
        URL_INTEGRAL_RULE = ApiEndpoint.URL_H5.getPath() + ApiEndpoint.INTEGRAL_RULE.getPath();
        URL_CONTINUE_SETTING = ApiEndpoint.URL_H5.getPath() + ApiEndpoint.CONTINUE_SETTING.getPath();
        URL_AUTH_OTHER_DATA = ApiEndpoint.URL_H5_INSURANCEPAGE.getPath() + ApiEndpoint.AUTH_OTHER_DATA.getPath();
        URL_SETTING_ABOUT_US = ApiEndpoint.URL_H5.getPath() + ApiEndpoint.SETTING_ABOUT_US.getPath();
        URL_SETTING_OPEN_ROUND_ASK = ApiEndpoint.URL_H5_INSURANCEPAGE.getPath() + ApiEndpoint.SETTING_OPEN_ROUND_ASK.getPath();
        URL_XINYOU_SIGN_CONTRACT = ApiEndpoint.URL_H5_INSURANCEPAGE.getPath() + ApiEndpoint.XINYOU_SIGN_CONTRACT.getPath();
    }

    /**
     * When true, the page's own title is used (it is passed to setUseWebTitle) and initView leaves
     * the title bar alone. When false, the bar shows pageTitle.
     */
    private boolean showWebTitle = true; // x5 web title

    /**
     * pickImage sets this when it opens the picker. It goes to UploadManager as a string and comes
     * back to the page as "code" in the upload result.
     */
    private int uploadType;

    /**
     * pickAuthImage sets both fields. The name goes to the presenter's upload and the type is
     * echoed in onFileSelected. A second pick before the first result arrives overwrites them.
     */
    private String pendingType;
    private String pendingName;

    /**
     * 上传多文件凭证结果
     */
    private void uploadImagesResult(Map uploadResultList) {
        // Builds {"code": uploadType, "list": [...]} from the map's values only; the keys are
        // dropped and the list follows the map's iteration order. For example, two uploaded images
        // give a two-element list.
        JSONObject result = new JSONObject();
        result.put("code", uploadType);
        result.put("list", new ArrayList<>(uploadResultList.values()));
        // The null callback means any reply from the page is ignored.
        webView.callHandler("uploadImgSuccess", JSON.toJSONString(result), null);
    }

    /**
     * 显示多文件选择
     */
    public static void pickImage(int type, int maxSelectCount, WebviewActivity activity) {
        // Opens the image picker with a limit of maxSelectCount. Its result returns through
        // onActivityResult under REQUEST_PICK_IMAGE.
        ARouter.getInstance()
                .build("/ImagePicker/Picker")
                .withParcelable("IMAGE_PICKER_INFO", new ImagePickerInfo(maxSelectCount, null, ImagePickerInfo.DisplayMode.SHOW_WINDOW))
                .navigation(activity, REQUEST_PICK_IMAGE);
        // This is assigned after navigation is issued. The picker result can only be delivered
        // later on the main thread, so onActivityResult still sees this value.
        activity.uploadType = type;
    }

    /**
     * The web-title flag is passed through exactly as the caller gives it.
     */
    public static void startWebviewForResult(Activity activity, String url, String title, boolean isShowWebTitle, int requestCode) {
        Intent intent = new Intent(activity, WebviewActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_WEB_TITLE, isShowWebTitle);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startWebviewWithTitleForResult(Activity activity, String url, String title, int requestCode) {
        Intent intent = new Intent(activity, WebviewActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        // The web title is used only when no title is given. A null or empty title gives true, so
        // the page title shows. A title such as "Orders" gives false, so the bar shows "Orders".
        intent.putExtra(EXTRA_WEB_TITLE, TextUtils.isEmpty(title));
        if (!(activity instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Always passes false, so the title bar shows the given title, or the fixed title initView
     * picks for a known URL.
     */
    public static void start(Context context, String url, String title) {
        startWithWebTitle(context, url, title,false);
    }

    public static void startWithWebTitle(Context context, String url, String title, boolean showWebTitle) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_WEB_TITLE, showWebTitle);
        // A non-Activity context, such as the application context, needs FLAG_ACTIVITY_NEW_TASK to
        // start an activity.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public WebUploadContract.UploadPresenter createPresenter() {
        // The presenter gets this view; its upload result comes back through onFileSelected.
        return new WebImageUploadPresenter(this);
    }

    @Override
    public void initData() {
        // The fields are assigned from the extras before super.initData runs.
        url = getIntent().getStringExtra(EXTRA_URL);
        pageTitle = getIntent().getStringExtra(EXTRA_TITLE);
        // A missing extra defaults to true, so the page's own title is used.
        showWebTitle = getIntent().getBooleanExtra(EXTRA_WEB_TITLE, true);
        LogUtils.d("webView.loadUrl == " + url);
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();


        // A fixed title for one of four known URLs replaces the title from the intent. It only
        // reaches the bar when showWebTitle is false.
        if (URL_PHOTO_SPEC.equals(url)) {
            pageTitle = "查看照片规范";
        } else if (URL_BONUS_RULES.equals(url)) {
            pageTitle = "金额规则";
        } else if (URL_REGISTER_RULES.equals(url)) {
            pageTitle = "《康途服务协议》";
        } else if (URL_LIVE_RULES.equals(url)) {
            pageTitle = "直播规则";
        }
        // Keeps a long title on one line, cut off at the end, inside 50dp margins on each side.
        // The casts require the title view to be a TextView laid out in a RelativeLayout.
        TextView textView = (TextView) titleBar.getTitle();
        textView.setSingleLine(true);
        textView.setEllipsize(android.text.TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) (textView.getLayoutParams());
        layoutParams.leftMargin = DensityUtils.dp2px(activity,50);
        layoutParams.rightMargin = DensityUtils.dp2px(activity,50);
        textView.setLayoutParams(layoutParams);
        if (!showWebTitle) {
            titleBar.setTitle(pageTitle);
        }

        // The URL is loaded after the title is set up, and the same URL is also given to the
        // analytics helper.
        webView.loadUrl(url);
        SensorsDataAutoTrackHelper.loadUrl2(webView, url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick does nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_PICK_IMAGE && data != null) {//选择完图片回调
            ImagePickerInfo imagePickerInfo = data.getParcelableExtra("IMAGE_PICKER_INFO");
            // An empty selection stops here without uploading; uploadType keeps its value.
            if (imagePickerInfo == null || imagePickerInfo.getSelectedPaths() == null || imagePickerInfo.getSelectedPaths().isEmpty()) {
                return;
            }
            // Sends the fixed first argument 3, uploadType as a string and all selected paths.
            // bindCancelable ties the request to this activity. Errors are only logged, and the
            // page gets no callback.
            UploadManager.getInstance()
                    .uploadMissingImages(3, String.valueOf(uploadType), imagePickerInfo.getSelectedPaths())
                    .compose(RxProgress.bindCancelable(this))
                    .subscribe(uploadResultList -> uploadImagesResult(uploadResultList),
                            throwable -> LogUtils.d("uploadMissingImages error == " + throwable));
        } else if (requestCode == REQUEST_PICK_AUTH_IMAGE && data != null) {
            ImagePickerInfo imagePickerInfo = data.getParcelableExtra("IMAGE_PICKER_INFO");
            if (imagePickerInfo != null && imagePickerInfo.getSelectedPaths() != null && !imagePickerInfo.getSelectedPaths().isEmpty()) {
                // Only the first selected path is uploaded. The presenter reports the result
                // through onFileSelected.
                presenter.uploadSelectedFile(this, new File(imagePickerInfo.getSelectedPaths().get(0)), pendingName, Session.getUserId());
            }
        }
    }

    @Override
    public BridgeOptions createBridgeCallbacks() {
        // The bridge uses BridgeComponentImpl and EmptyWebViewClient, with no chrome client.
        BridgeOptions callback = new BridgeOptions.Builder()
                .setBridgeComponent(new BridgeComponentImpl())
                .setWebViewClient(new EmptyWebViewClient())
                .setWebChromeClient(null)
                .build();

        return callback;
    }

    public TitleBar getTitleBar() {
        return this.titleBar;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base class has torn down.
        presenter.onDestroy();
    }

    @Override
    public void initProgressBarView() {
        // Wraps the progress view in a full-size container placed topMarginDp below the top of
        // rootLayout.
        FrameLayout frameLayout = new FrameLayout(activity);
        progressBarView = new ProgressBarView(activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = DensityUtils.dp2px(activity, topMarginDp);
        frameLayout.addView(progressBarView, layoutParams);
        rootLayout.addView(frameLayout, layoutParams);
        // On retry, an offline device shows the no-network state and stops. Otherwise the web view
        // is resumed and reloaded.
        progressBarView.setRepeatLoadDataListener(new ProgressBarView.RepeatLoadListener() {
            @Override
            public void onRepeatLoad() {
                if (!NetworkUtils.isConnected(activity)) {
                    progressBarView.noNet();
                    return;
                }
                webView.onResume();
                webView.reload();
            }
        });
        // Starts in the success state and switches to no-network when offline. The container is
        // then hidden, so neither state shows until it is made visible.
        progressBarView.loadSuccess();
        if (!NetworkUtils.isConnected(activity)) {
            progressBarView.noNet();
        }
        frameLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFileSelected(String url, int picType) {
        // Sends {"type": pendingType, "picType": picType as a string, "url": url} to the page.
        JSONObject result = new JSONObject();
        result.put("type", pendingType);
        result.put("picType", String.valueOf(picType));
        result.put("url", url);
        webView.callHandler("uploadAuthImgSuccess", JSON.toJSONString(result), null);
    }

    /**
     * Limits the picker to one image. The type and file name are kept for the upload and its
     * reply.
     */
    public void pickAuthImage(String type, String fileName) {
        ARouter.getInstance()
                .build("/ImagePicker/Picker")
                .withParcelable("IMAGE_PICKER_INFO", new ImagePickerInfo(1, null, ImagePickerInfo.DisplayMode.SHOW_WINDOW))
                .navigation(this, REQUEST_PICK_AUTH_IMAGE);
        pendingType = type;
        pendingName = fileName;
    }

    @Override
    public void showLoading(String loadingMsg) {
        // Passes the presenter's message along with a fixed loading text.
        ShowProgressDialog.showDialog(activity, loadingMsg, "正在加载");
    }

    @Override
    public void hideLoading() {
        ShowProgressDialog.dismissDialog();
    }

    @Override
    public DocReaderOptions createDefaultX5Config() {
        // The viewer uses color_59 as background, a white title sized 19dp converted to pixels,
        // and the web-title flag. The flag is read when this is called, and it stays true until
        // initData reads the extra.
        return new DocReaderOptions.Builder().setBackgroundColor(getResources().getColor(R.color.color_59)).setTitleColor(Color.WHITE).
                setTitleSize(DensityUtils.dp2px(AppContextHolder.getContext(), 19)).setUseWebTitle(showWebTitle).build();
    }
}
