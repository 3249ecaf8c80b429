/*
 * Dialog that shows a web page in an embedded X5 web view between a title and two buttons whose
 * actions are left to subclasses. setupContent applies the constructor options, sizes the dialog
 * on its first pre-draw pass, configures the web view, and then loads url with the JS bridge
 * handlers registered. Load state is shared through hasLoadError: onPageStarted resets it, the
 * error callbacks set it and switch to an error panel, and onPageFinished restores the web content
 * only when the flag stayed false and the device is online. Tapping the error panel retries the
 * load, and dismiss tears the web view down.
 */
package cn.ralvonia.hospital.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.LogUtils;

import com.ralvonia.x5.R;
import com.ralvonia.x5.jsbridge.TbsBridgeWebView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import androidx.annotation.NonNull;

import app.core.common.util.DensityUtils;
import app.core.common.util.NetworkUtils;
import app.core.common.util.ToastUtils;
import app.api.doctor.ApiEndpoint;
import app.hospital.common.UrlJumper;
import app.web.jsbridge.BridgeComponentImpl;

import com.ralvonia.x5.jsbridge.BridgeWebViewClientListener;
import com.ralvonia.x5.jsbridge.DefaultHandler;
import lib.shared.x5.bridge.BridgeHost;

/**
 * Also acts as the BridgeHost passed to the bridge handlers in loadContract.
 */
public abstract class SignContractDialog extends BaseLevelDialog implements BridgeHost {
    public static final String TAG = "SignContractDialog";

    /**
     * Built by joining two endpoint paths; the dialog itself loads the url given to its
     * constructor, not this constant.
     */
    public static final String CONTRACT_URL = ApiEndpoint.URL_H5_INSURANCEPAGE.getPath() +
            ApiEndpoint.SIGN_CONTRACT_AGREEMENT.getPath();

    private Activity activity;
    /**
     * The page loaded by loadContract, and also the base that isContractHost compares links
     * against.
     */
    private String url = "";
    private String title = "";
    private String cancelText, okText;
    private boolean cancelOnTouchOutside = true;
    /**
     * When false, titles reported by the page are ignored and the constructor's title stays.
     */
    private boolean updateTitleFromWeb = true;
    private boolean hasLoadError = false;

    @BindView(cn.ralvonia.hospital.R.id.dialogLL)
    public LinearLayout dialogLL;
    @BindView(cn.ralvonia.hospital.R.id.contentFL)
    public FrameLayout contentFL;
    @BindView(cn.ralvonia.hospital.R.id.errorLL)
    public LinearLayout errorLL;
    @BindView(cn.ralvonia.hospital.R.id.errorIV)
    public ImageView errorIV;
    @BindView(com.ralvonia.live.R.id.tipTV)
    public TextView tipTV;
    @BindView(cn.ralvonia.hospital.R.id.repeatTV)
    public TextView repeatTV;
    @BindView(R.id.titleTV)
    public TextView titleTV;
    @BindView(cn.ralvonia.hospital.R.id.webView)
    public TbsBridgeWebView webView;
    @BindView(cn.ralvonia.hospital.R.id.loadProgressBar)
    public ProgressBar mProgressBar;
    @BindView(R.id.cancelBT)
    public Button cancelBT;
    @BindView(R.id.okBT)
    public Button okBT;

    /**
     * Starts with an empty title, which the page's own title then replaces.
     */
    public SignContractDialog(@NonNull Activity activity, String url, String cancelText, String okText, boolean cancelOnTouchOutside) {
        super(activity);
        this.activity = activity;
        this.url = url;
        this.cancelText = cancelText;
        this.okText = okText;
        this.title = "";
        this.cancelOnTouchOutside = cancelOnTouchOutside;
        this.updateTitleFromWeb = true;
    }

    public SignContractDialog(@NonNull Activity activity, String url, String cancelText, String okText, String title, boolean cancelOnTouchOutside) {
        super(activity);
        this.activity = activity;
        this.url = url;
        this.cancelText = cancelText;
        this.okText = okText;
        this.title = title;
        this.cancelOnTouchOutside = cancelOnTouchOutside;
        this.updateTitleFromWeb = true;
    }

    /**
     * Only this constructor can keep the given title fixed, by passing updateTitleFromWeb as
     * false.
     */
    public SignContractDialog(@NonNull Activity activity, String url, String cancelText, String okText, String title, boolean cancelOnTouchOutside, boolean updateTitleFromWeb) {
        super(activity);
        this.activity = activity;
        this.url = url;
        this.cancelText = cancelText;
        this.okText = okText;
        this.title = title;
        this.cancelOnTouchOutside = cancelOnTouchOutside;
        this.updateTitleFromWeb = updateTitleFromWeb;
    }


    @Override
    public void setNeedRefresh(boolean needRefresh) {

    }

    // region View method
    @Override
    public int getType() {
        return 110;
    }

    @Override
    public int getLayoutId() {
        return cn.ralvonia.hospital.R.layout.dialog_sign_contract;
    }

    private void initWebView() {
        // Exposes this dialog to page scripts under the name android, before the settings and
        // listeners are applied and before any load.
        webView.addJavascriptInterface(this, "android");
        configWebView();
    }

    private void loadContract() {
        // Handlers are registered before loadUrl so they exist when the page's first bridge calls
        // arrive; the Sensors call reports the same load to the analytics SDK.
        new BridgeComponentImpl().registerAllHandlers(webView, activity, this);
        webView.loadUrl(url);
        SensorsDataAutoTrackHelper.loadUrl2(webView, url);
    }

    private void configWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 设置支持通过 JS 打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置是否允许 WebView 使用 File 协议
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);


        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(true);
        // 设置 webview 推荐使用的窗口
        webSettings.setUseWideViewPort(true);
        // 设置是否开启多窗口
        webSettings.setSupportMultipleWindows(false);
        webSettings.setAppCacheEnabled(true);          //打开应用程序缓存
        webSettings.setDatabaseEnabled(true);          //应用可以有数据库
        webSettings.setDomStorageEnabled(true);        //应用缓存api
        webSettings.setGeolocationEnabled(true);          //应用可以有地理位置
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        //禁止使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setDefaultHandler(new DefaultHandler());
        webView.setBridgeWebViewClientListener(new BridgeWebViewClientListener() {
            @Override
            public boolean onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any primary error outside the five listed cases keeps the generic message.
                int code = sslError.getPrimaryError();
                String msg = "证书错误";
                switch (code) {
                    case android.net.http.SslError.SSL_UNTRUSTED:
                        msg = "证书颁发机构不受信任";
                        break;
                    case android.net.http.SslError.SSL_EXPIRED:
                        msg = "证书过期";
                        break;
                    case android.net.http.SslError.SSL_IDMISMATCH:
                        msg = "网站名称与证书不一致";
                        break;
                    case android.net.http.SslError.SSL_NOTYETVALID:
                        msg = "证书尚未生效";
                        break;
                    case android.net.http.SslError.SSL_DATE_INVALID:
                        msg = "证书日期无效";
                        break;
                }
                // The load is cancelled rather than continued, and the user gets only a toast; the
                // error panel is not shown in this case.
                sslErrorHandler.cancel();
                ToastUtils.show(context, msg);
                return true;
            }

            @Override
            public void onReceivedError(WebView webView, int errCode, String tip, String failingUrl) {
                // A failed favicon request is ignored so that it cannot replace a page that
                // otherwise loaded.
                if (isFaviconUrl(failingUrl)) {
                    return;
                }
                hasLoadError = true;
                // When offline this shows the load-failed panel; when online it shows the panel
                // with the net_error string and the no-network image.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    showLoadError();
                } else {
                    showNetworkError();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                LogUtils.i("TAG", "超链接：" + url);
                // In-app links are consumed first. After that, http(s) links on the contract
                // page's own host load in this same view. Because this always returns true, any
                // other link is dropped.
                if (UrlJumper.handleInAppLink(url)) {
                    return true;
                }

                // A null or empty link, or one whose scheme is neither http nor https, is never
                // loaded.
                if (!TextUtils.isEmpty(url) &&
                        (url.startsWith("http://") || url.startsWith("https://")) && isContractHost(url)) {
                    view.loadUrl(url);
                    SensorsDataAutoTrackHelper.loadUrl2(view, url);
                }

                return true;
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
                // Same handling as onReceivedError, keyed on the URL of the failed request.
                if (isFaviconUrl(request.getUrl().toString())) {
                    return;
                }
                hasLoadError = true;
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    showLoadError();
                } else {
                    showNetworkError();
                }
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                // Runs after every load, including a retry from the error view. When online and
                // no error was reported for the load, it brings the web view back.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    showLoadError();
                } else if (!hasLoadError) {
                    showWebContent();
                }
            }

            @Override
            public boolean onPageStarted(WebView webView, String url, Bitmap favicon) {
                // Reset at each start so an error from an earlier load cannot keep the next
                // finished load hidden.
                hasLoadError = false;
                return false;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                super.onProgressChanged(webView, progress);

                // Example: a progress of 40 shows the bar at 40, and the bar is hidden once
                // progress reaches 100.
                if (progress < 100) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(progress);
                } else {
                    mProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (updateTitleFromWeb) {
                    // A title that starts with http, in any letter case, is shown as blank instead
                    // of as a link.
                    if (!isHttpUrl(title)) {
                        titleTV.setText(title);
                    } else {
                        titleTV.setText("");
                    }
                }
            }
        });
    }

    private boolean isHttpUrl(String title) {
        if (TextUtils.isEmpty(title)) {
            return false;
        }

        if (title.toLowerCase().startsWith("http")) {
            return true;
        }

        return false;
    }

    private boolean isContractHost(String link) {
        // Checks the dialog's url field, not the link parameter; an empty url rejects every link.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri base = Uri.parse(url);
        Uri target = Uri.parse(link);
        // Hosts compare case-insensitively. An https link on a matching host is accepted whatever
        // the base scheme; any other scheme must equal the base's. Example: base https on host H
        // and link http on H returns false.
        return base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && target.getScheme() != null
                && (target.getScheme().equalsIgnoreCase("https") || target.getScheme().equalsIgnoreCase(base.getScheme()));
    }

    private boolean isFaviconUrl(String url) {
        return !TextUtils.isEmpty(url) && url.endsWith("/favicon.ico");
    }

    private void showWebContent() {
        webView.setVisibility(View.VISIBLE);
        errorLL.setVisibility(View.GONE);
    }

    private void showLoadError() {
        webView.setVisibility(View.GONE);
        errorLL.setVisibility(View.VISIBLE);
        tipTV.setText("数据加载失败");
        errorIV.setImageResource(cn.ralvonia.hospital.R.mipmap.img_loading_failed);
    }

    private void showNetworkError() {
        webView.setVisibility(View.GONE);
        errorLL.setVisibility(View.VISIBLE);
        tipTV.setText(context.getString(cn.ralvonia.hospital.R.string.net_error));
        errorIV.setImageResource(cn.ralvonia.hospital.R.mipmap.main_img_no_network);
    }

    @Override
    public void dismiss() {

        // The bridge client and listener are released before destroy, and the dialog closes only
        // after the web view has been torn down.
        if (webView != null) {
            if (webView.bridgeWebViewClient != null) {
                webView.bridgeWebViewClient.release();
            }
            webView.removeListener();
            webView.destroy();
        }

        super.dismiss();
    }

    @Override
    public void setupContent() {
        this.setCanceledOnTouchOutside(cancelOnTouchOutside);

        titleTV.setText(title);
        cancelBT.setText(cancelText);
        okBT.setText(okText);

        // Runs once before the first draw. It takes the screen width minus 66dp and sets the
        // height at a 391:310 ratio; example: a 900 px result gives 900*391/310 = 1135 px after
        // integer division. Only the height is changed, and the listener removes itself and
        // returns false to cancel that drawing pass so the new height is laid out first.
        dialogLL.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                ViewGroup.LayoutParams layoutParams = dialogLL.getLayoutParams();
                int width = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 66.0F);
                layoutParams.height = width * 391 / 310;
                dialogLL.setLayoutParams(layoutParams);
                dialogLL.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });

        // initWebView must come before loadContract so the JS interface, settings and listeners
        // are in place before the first load.
        initWebView();

        loadContract();
    }
    // endregion

    // region Click method
    @OnClick({R.id.cancelBT, R.id.okBT, cn.ralvonia.hospital.R.id.errorLL})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancelBT:
                // Both buttons pass this dialog to the subclass, which decides whether to dismiss
                // it.
                onCancelClicked(this);
                break;
            case R.id.okBT:
                onConfirmClicked(this);
                break;
            case cn.ralvonia.hospital.R.id.errorLL:
                // Offline, the load-failed panel stays; online, the web view is resumed and
                // reloaded, and the page callbacks decide which view ends up shown.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    showLoadError();
                } else {
                    webView.onResume();
                    webView.reload();
                }
                break;
        }
    }
    // endregion

    // region Callback method
    public abstract void onConfirmClicked(Dialog dialog);

    public abstract void onCancelClicked(Dialog dialog);
    // endregion
}
