/*
 * Hosts a bridged web view inside a title-bar screen and shows load status over it. initConfig
 * picks the display options and the bridge callbacks. initViews then uses both to style or hide
 * the title bar and progress bar, configure the web view, let the page handler rewrite the URL and
 * attach, and add a status overlay; the base class must call initConfig first, because initViews
 * reads x5Config and bridgeCallbacks. Web view client events set and clear the shared hasLoadError
 * flag, which onPageFinished reads to choose success, failure or no-network on the overlay. Chrome
 * client events drive the title and the thin progress bar, and back navigation walks web history
 * before leaving the screen.
 */
package com.ralvonia.x5.jsbridge;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cn.ralvonia.api.utils.LogUtils;

import com.ralvonia.activity.TitleBarActivity;
import com.ralvonia.ui.widget.TitleBar;
import cn.ralvonia.hospital.widget.ProgressBarView;
import com.ralvonia.x5.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import app.core.common.util.DensityUtils;
import app.core.common.util.NetworkUtils;

import app.common.x5.DocReaderOptions;
import app.common.x5.jsbridge.BridgeCallbacks;
import app.common.x5.jsbridge.BridgeDefaultHandler;
import app.common.x5.jsbridge.BridgeLifecycleListener;
import app.common.x5.jsbridge.BridgeWebViewClient;
import com.ralvonia.x5.jsbridge.BridgeWebViewClientListener;
import com.ralvonia.mvp.presenter.BasePresenter;

public abstract class JsBridgeBaseActivity<T extends BasePresenter> extends TitleBarActivity<T>
        implements BridgeLifecycleListener {
    public TbsBridgeWebView webView;
    public ProgressBar progressBar;
    public FrameLayout rootLayout;
    public DocReaderOptions x5Config = DocReaderOptions.createDefault();
    /**
     * Set through setPendingResume; onResume acts on it once, refreshing the page and clearing it,
     * so a later resume with no new request does nothing.
     */
    private boolean pendingResume;
    /**
     * Set by a main-frame HTTP error or any non-favicon load error, and cleared at each page
     * start, so onPageFinished can tell a clean load from a failed one.
     */
    private boolean hasLoadError;
    /**
     * Starts empty; initViews passes it through the page handler's processUrl, and
     * isOriginalUrlCurrent compares history entries against it.
     */
    public String url = "";
    public String pageTitle = "";
    public BridgeCallbacks bridgeCallbacks;
    public ProgressBarView progressBarView;
    /**
     * Top margin of the status overlay in dp, converted to pixels in initProgressBarView, so a
     * subclass must change it before initViews runs.
     */
    public int topMarginDp;

    public JsBridgeBaseActivity() {
        pendingResume = false;

        topMarginDp = 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.x5_activity_jsbridge_webview;
    }

    /**
     * Reachable from page scripts through the object registered as "android" in initViews, letting
     * a page end the screen.
     */
    @JavascriptInterface
    public void close() {
        finish();
    }

    public void setPageTitle(String title) {
        this.pageTitle = title;
    }

    @Override
    public void initConfig() {
        super.initConfig();
        // Options are taken in priority order: an instance passed in the intent, then the subclass
        // override, then the library default; the field's initial default is replaced here in
        // every case.
        DocReaderOptions x5ConfigFromIntent = getIntent().getParcelableExtra("KEY_X5_ACTIVITY_CONFIG");
        DocReaderOptions x5ConfigFromOverride = createDefaultX5Config();
        if (x5ConfigFromIntent != null) {
            x5Config = x5ConfigFromIntent;
        } else if (x5ConfigFromOverride != null) {
            x5Config = x5ConfigFromOverride;
        } else {
            x5Config = DocReaderOptions.createDefault();
        }

        // Built after the options so the callbacks exist before initViews reads them; the result
        // may be null, and each use below checks for that.
        bridgeCallbacks = createBridgeCallbacks();
    }

    public abstract BridgeCallbacks createBridgeCallbacks();

    public abstract DocReaderOptions createDefaultX5Config();

    @Override
    public void initViews() {
        super.initViews();

        webView = (TbsBridgeWebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.loadProgressBar);
        rootLayout = (FrameLayout) findViewById(R.id.root);
        // Registers this activity under the name "android"; scripts reach only its methods
        // annotated with JavascriptInterface, such as close.
        webView.addJavascriptInterface(this, "android");
        // A shown title bar is restyled from the options and its return button goes through
        // onReturnClick; otherwise the bar is removed from layout with GONE.
        if (x5Config.isShowTitleBar()) {
            titleBar.setBackgroundColor(x5Config.getTitleBarBackgroundColor());
            titleBar.setTitleFontSizeAndColor(x5Config.getTitleFontSize(), x5Config.getTitleFontColor());
            titleBar.setIconFontSizeAndColor(x5Config.getIconFontSize(), x5Config.getIconFontColor());
            titleBar.setOnReturnClickListener(view -> onReturnClick(view));
        } else {
            titleBar.setVisibility(View.GONE);
        }
        if (!x5Config.isShowProgressBar()) {
            progressBar.setVisibility(View.GONE);
        }
        // Settings and clients are installed before the page handler attaches, so anything it
        // loads already runs with them in place.
        configureWebSettings();
        // The page handler is optional; when present it may rewrite url and then attaches to the
        // web view, receiving this activity, which also implements the lifecycle listener
        // interface.
        if (bridgeCallbacks != null && bridgeCallbacks.getPageHandler() != null) {
            // 对url进行处理
            url = bridgeCallbacks.getPageHandler().processUrl(url);
            bridgeCallbacks.getPageHandler().attach(webView, this, this);
        }

        // Runs last because it adds the overlay to rootLayout on top of the web view already
        // there.
        initProgressBarView();
    }

    /**
     * Lets failed icon requests be ignored so a missing favicon never puts the page into a failure
     * state; null or empty URLs are not favicons.
     */
    private boolean isFavicon(String url) {
        return !TextUtils.isEmpty(url) && url.endsWith("/favicon.ico");
    }

    private void configureWebSettings() {
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);

        //允许JS自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        //开启file权限
        webSettings.setAllowFileAccess(true);

        //缩小适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        webSettings.setSupportZoom(false); //禁止对网页进行缩放

        webSettings.setBuiltInZoomControls(true);

        webSettings.setUseWideViewPort(true);

        webSettings.setSupportMultipleWindows(false);
        // 设置应该缓存
        webSettings.setAppCacheEnabled(true);
        // 设置默认数据库缓存
        webSettings.setDatabaseEnabled(true);
        //启用Dom存储API
        webSettings.setDomStorageEnabled(true);
        //是否允许地理定位
        webSettings.setGeolocationEnabled(true);
        //设置app缓存大小上限
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);

        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // Every load bypasses the cache; from API 21 mixed content uses compatibility mode, and
        // older versions keep the engine's default.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= 21)
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        webView.setDefaultHandler(new BridgeDefaultHandler());

        // The callbacks' own client listener is installed through a separate setter from the local
        // status listener below.
        if (bridgeCallbacks != null && bridgeCallbacks.getWebViewClientListener() != null)
            webView.setJKBridgeWebViewClientListener(bridgeCallbacks.getWebViewClientListener());
        webView.setBridgeWebViewClientListener(new BridgeWebViewClientListener() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.i("TAG", "超链接：" + url);
                // Returning false leaves every link to the web view's default handling; the URL is
                // only logged.
                return false;
            }

            @Override
            public boolean onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each new page clears the flag so an error from the previous page cannot suppress
                // this page's success state.
                hasLoadError = false;
                return false;
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                            WebResourceResponse errorResponse) {
                // Only main-frame responses count; sub-resource failures and favicon requests
                // leave the page as loaded.
                if (!request.isForMainFrame() || isFavicon(request.getUrl().toString())) {
                    return;
                }
                hasLoadError = true;
                // With no connection the overlay shows the no-network state, otherwise a generic
                // failure; onReceivedError repeats the same split.
                if (!NetworkUtils.isNetworkConnected(getActivityForResourceError(JsBridgeBaseActivity.this))) {
                    progressBarView.noNet();
                } else {
                    progressBarView.loadFail();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // This fires even after errors, so success is shown only when no error was flagged
                // since onPageStarted; a missing connection overrides both outcomes.
                if (!NetworkUtils.isNetworkConnected(getActivityForPageFinished(JsBridgeBaseActivity.this))) {
                    progressBarView.noNet();
                } else if (!hasLoadError) {
                    progressBarView.loadSuccess();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // This callback carries no frame information, so only favicon URLs are filtered
                // out here.
                if (isFavicon(failingUrl)) {
                    return;
                }
                hasLoadError = true;
                if (!NetworkUtils.isNetworkConnected(getActivityForReceivedError(JsBridgeBaseActivity.this))) {
                    progressBarView.noNet();
                } else {
                    progressBarView.loadFail();
                }
            }

            @Override
            public boolean onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler,
                                              SslError sslError) {
                String message;

                // Primary error codes 0 to 4 each get their own message and any other code a
                // generic one; the dialog appends a note that loading stopped.
                switch (sslError.getPrimaryError()) {
                    case 0:
                        message = "证书尚未生效";
                        break;
                    case 1:
                        message = "证书过期";
                        break;
                    case 2:
                        message = "网站名称与证书不一致";
                        break;
                    case 3:
                        message = "证书颁发机构不受信任";
                        break;
                    case 4:
                        message = "证书日期无效";
                        break;
                    default:
                        message = "证书错误";
                        break;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(JsBridgeBaseActivity.this);
                // Confirm, cancel and the back key through the cancel listener all cancel the
                // handler, so the page never proceeds past the certificate error.
                builder.setTitle("提示").
                        setMessage(message + "，已停止加载").setCancelable(true)
                        .setOnCancelListener(dialogInterface -> sslErrorHandler.cancel()).setPositiveButton("确认",
                        (dialogInterface, i) -> {
                            sslErrorHandler.cancel();
                            SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                        }).setNegativeButton("取消",
                        (dialogInterface, i) -> {
                            sslErrorHandler.cancel();
                            SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                        });
                AlertDialog dialog = builder.create();
                dialog.show();
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The callbacks' chrome listener sees every title first; the bar takes the web
                // title only when both showing the bar and using web titles are enabled.
                super.onReceivedTitle(view, title);
                if (bridgeCallbacks != null && bridgeCallbacks.getChromeClientListener() != null)
                    bridgeCallbacks.getChromeClientListener().onReceivedTitle(view, title);
                if (x5Config.isShowTitleBar() && x5Config.isUseWebTitle()) {
                    if (!isHttpTitle(JsBridgeBaseActivity.this, title)) {
                        getTitleBarForTitle(JsBridgeBaseActivity.this).setTitle(title);
                    } else {
                        getTitleBarForBlankTitle(JsBridgeBaseActivity.this).setTitle("");
                    }
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (bridgeCallbacks != null && bridgeCallbacks.getChromeClientListener() != null)
                    bridgeCallbacks.getChromeClientListener().onProgressChanged(view, newProgress);
                // Below 100 the bar is shown and updated only if enabled; at 100 or more
                // onPageLoadDone runs and the bar is hidden whether or not it was enabled.
                if (x5Config.isShowProgressBar() && newProgress < 100) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                } else if (newProgress >= 100) {
                    onPageLoadDone();

                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    private boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.toLowerCase().startsWith("http") ? true : false;
    }

    /**
     * These static helpers let the anonymous clients reach private members and the title bar
     * through the outer instance.
     */
    public static boolean isHttpTitle(JsBridgeBaseActivity activity, String url) {
        return activity.isHttpUrl(url);
    }

    public static TitleBar getTitleBarForBlankTitle(JsBridgeBaseActivity activity) {
        return activity.titleBar;
    }

    public static TitleBar getTitleBarForTitle(JsBridgeBaseActivity activity) {
        return activity.titleBar;
    }

    /**
     * Hook run from onProgressChanged when progress reaches 100; empty here so subclasses can
     * override it.
     */
    public void onPageLoadDone() {

    }

    @Override
    public void onBackPressed() {
        // Back steps through web history first and leaves the screen only when none is left.
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // The bridge client is released and listeners removed before destroy so nothing calls
            // back into the activity during teardown; the null check covers a destroy before
            // initViews found the view.
            BridgeWebViewClient bridgeWebViewClient = webView.bridgeWebViewClient;
            if (bridgeWebViewClient != null) {
                bridgeWebViewClient.release();
            }
            webView.removeListener();
            webView.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void setPendingResume(boolean pendingResume) {
        this.pendingResume = pendingResume;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bridgeCallbacks != null && bridgeCallbacks.getPageHandler() != null) {
            // The flag is cleared before the refresh and resume notice, so they run once per
            // request.
            if (pendingResume) {
                pendingResume = false;
                bridgeCallbacks.getPageHandler().refresh(webView, this);
                bridgeCallbacks.getPageHandler().notifyResumed(webView, this);
            }
        }
    }

    /**
     * True when the current history entry's original URL begins with url, ignoring case; false
     * with no history, no current item or an empty original URL.
     */
    private boolean isOriginalUrlCurrent() {
        WebBackForwardList list = webView.copyBackForwardList();
        if (list != null && list.getCurrentItem() != null) {
            if (!TextUtils.isEmpty(list.getCurrentItem().getOriginalUrl())) {
                Log.i("TAG", "getOriginalUrl == " + list.getCurrentItem().getOriginalUrl());
                Log.i("TAG", "url == " + url);
                if (isUrlPrefix(list.getCurrentItem().getOriginalUrl(), url)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isUrlPrefix(String url, String prefix) {
        if (prefix.length() > url.length()) {
            return false;
        }
        return url.substring(0, prefix.length()).equalsIgnoreCase(prefix);
    }

    @SensorsDataInstrumented
    private void onReturnClick(View view) {
        // Same history-first rule as onBackPressed, but with no history it finishes directly
        // instead of deferring to the base back handling.
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            this.finish();
        }
        // The analytics helper records the click after navigation has been handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void initProgressBarView() {
        // The overlay fills rootLayout below the top margin; its retry listener rechecks the
        // connection and only reloads the web view when online.
        progressBarView = new ProgressBarView(activity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.topMargin = DensityUtils.dp2px(activity, topMarginDp);
        rootLayout.addView(progressBarView, lp);
        progressBarView.setRepeatLoadDataListener(new ProgressBarView.RepeatLoadDataListener() {
            @Override
            public void onRepeatLoad() {
                if (!NetworkUtils.isNetworkConnected(getActivityForRepeatLoad(JsBridgeBaseActivity.this))) {
                    progressBarView.noNet();
                } else {
                    webView.onResume();
                    webView.reload();
                }
            }
        });
        // The overlay starts in the loaded state and switches to no-network at once when offline,
        // before any page result arrives.
        progressBarView.loadSuccess();
        if (!NetworkUtils.isNetworkConnected(activity)) {
            progressBarView.noNet();
        }
    }

    public static Activity getActivityForRepeatLoad(JsBridgeBaseActivity activity) {
        return activity.activity;
    }

    @Override
    public int getTitleBarHeight() {
        // Reports a title bar height of zero to the base class.
        return 0;
    }

    public static Activity getActivityForReceivedError(JsBridgeBaseActivity activity) {
        return activity.activity;
    }

    public static Activity getActivityForPageFinished(JsBridgeBaseActivity activity) {
        return activity.activity;
    }

    public static Activity getActivityForResourceError(JsBridgeBaseActivity activity) {
        return activity.activity;
    }

    /**
     * Static wrapper that exposes the private favicon test to callers that hold only an instance
     * reference.
     */
    public static boolean isFaviconRequest(JsBridgeBaseActivity activity, String url) {
        return activity.isFavicon(url);
    }
}
