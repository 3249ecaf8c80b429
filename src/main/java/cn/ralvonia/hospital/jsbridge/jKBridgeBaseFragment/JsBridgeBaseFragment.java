/*
 * Base for fragments that show a page in a bridge web view with a title bar, top progress bar,
 * pull-to-refresh and a full-size loading or error overlay. prepareConfig picks the display
 * options and gets the subclass's bridge handler. initViews then reads both to style the title
 * bar, install the web view callbacks and add the overlay. The page callbacks share the
 * hasLoadError flag: a page start clears it, main-frame or network errors set it, and page finish
 * reads it to decide whether to show success. When the bridge handler exists, it receives client,
 * chrome and lifecycle events alongside the built-in handling.
 */
package cn.ralvonia.hospital.jsbridge.jKBridgeBaseFragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.R;

import com.ralvonia.ui.widget.TitleBar;
import cn.ralvonia.hospital.widget.ProgressBarView;
import com.ralvonia.x5.jsbridge.TbsBridgeWebView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import app.core.common.util.DensityUtils;
import app.core.common.util.NetworkUtils;

import app.common.x5.DocReaderOptions;
import com.ralvonia.x5.jsbridge.BridgeWebViewClientListener;
import lib.core.webview.bridge.DefaultWebHandler;
import lib.core.webview.bridge.JKBridgeCallback;
import lib.core.webview.bridge.JKBridgeHandler;
import com.ralvonia.mvp.presenter.BasePresenter;
import lib.core.mvp.fragment.BaseWebFragment;

/**
 * 配置一些通用的方法(协议处理，错误处理等)
 * 子类通过createWebConfig配置需要的一些参数
 */
public abstract class JsBridgeBaseFragment extends BaseWebFragment implements JKBridgeCallback {

    /**
     * Set by prepareConfig from createBridgeHandler and may be null; every use below checks for
     * null before forwarding.
     */
    public JKBridgeHandler bridgeHandler;

    @BindView(R.id.webView)
    public TbsBridgeWebView webView;
    @BindView(R.id.loadProgressBar)
    public ProgressBar mProgressBar;
    @BindView(R.id.root)
    public FrameLayout root;
    @BindView(R.id.title_bar)
    public TitleBar titleBar;
    @BindView(R.id.smartRefreshLayout)
    public SmartRefreshLayout smartRefreshLayout;

    /**
     * Created in initProgressView, the last step of initViews. The page callbacks and retry
     * listener call it without a null check.
     */
    public ProgressBarView loadingView;
    /**
     * Starts as defaults, so it is never null before prepareConfig replaces it.
     */
    public DocReaderOptions webConfig = DocReaderOptions.defaults();
    /**
     * Top margin of the loading overlay in dp. initProgressView converts it to pixels with
     * DensityUtils, so the overlay starts that far below the top of root.
     */
    public int topMarginDp = 2;
    /**
     * Passed through the lifecycle listener's transformTitle in initViews; nothing in this class
     * puts it on the title bar.
     */
    public String title = "";
    public String defaultTitle = "";

    /**
     * Set from outside through setNeedRefresh. onResume consumes it and clears it, so the bridge
     * resume callbacks fire once per request.
     */
    private boolean needRefresh = false;
    /**
     * Records whether the current load failed. onPageStarted clears it, the error callbacks set
     * it, and onPageFinished shows success only while it is false.
     */
    private boolean hasLoadError = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_x5_activity_jsbridge_webview;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    private boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.toLowerCase().startsWith("http")) {
            return true;
        }
        return false;
    }

    /**
     * The error callbacks ignore failed favicon fetches, so a missing icon does not mark the whole
     * page as failed.
     */
    private boolean isFaviconUrl(String url) {
        return !TextUtils.isEmpty(url) && url.endsWith("/favicon.ico");
    }

    /**
     * The signature matches the refresh listener so it can be passed as a method reference. The
     * argument is unused; onPageFinished later stops the refresh indicator.
     */
    private void reloadWebView(RefreshLayout refreshLayout) {
        webView.onResume();
        webView.reload();
    }

    /**
     * Applies the settings, then installs three layers of callbacks. The bridge handler's own
     * client listener goes in when it has one, then this fragment's client listener for load state
     * and certificate errors, then a chrome client for progress and titles.
     */
    private void initWebSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Every load bypasses the cache, so pull-to-refresh and retry always fetch the page again.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= 21) {
            // compatibility mode: passive mixed content only, no insecure scripts
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setDefaultHandler(new DefaultWebHandler());
        if (bridgeHandler != null && bridgeHandler.getWebViewClientListener() != null) {
            webView.setJKBridgeWebViewClientListener(bridgeHandler.getWebViewClientListener());
        }
        webView.setBridgeWebViewClientListener(new BridgeWebViewClientListener() {

            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {
                // Returning false lets the web view load every link itself; the URL is only
                // logged.
                LogUtils.i("TAG", "超链接：" + url);
                return false;
            }

            @Override
            public boolean onPageStarted(com.tencent.smtt.sdk.WebView view, String url, Bitmap favicon) {
                // Each new load starts error-free, so a failure on an earlier load does not
                // suppress success on this one.
                hasLoadError = false;
                return false;
            }

            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView view, String url) {
                // Both branches stop a running pull-to-refresh. Without a connection the overlay
                // shows no-network even if no error arrived. With a connection it shows success
                // only if this load recorded no error.
                if (!NetworkUtils.isNetworkConnected(activity)) {
                    if (smartRefreshLayout != null && smartRefreshLayout.isRefreshing()) {
                        smartRefreshLayout.finishRefresh();
                    }
                    loadingView.noNet();
                } else {
                    if (smartRefreshLayout != null && smartRefreshLayout.isRefreshing()) {
                        smartRefreshLayout.finishRefresh();
                    }
                    if (!hasLoadError) {
                        loadingView.loadSuccess();
                    }
                }
            }

            @Override
            public boolean onReceivedSslError(final com.tencent.smtt.sdk.WebView view, final SslErrorHandler handler,
                    SslError error) {
                // Maps the primary error code to a message for the dialog; any code not listed
                // falls back to the generic certificate-error text.
                int errorType = error.getPrimaryError();
                String errorTypeStr;
                switch (errorType) {
                    case android.net.http.SslError.SSL_DATE_INVALID: {
                        errorTypeStr = "证书日期无效";
                        break;
                    }
                    case android.net.http.SslError.SSL_EXPIRED: {
                        errorTypeStr = "证书过期";
                        break;
                    }
                    case android.net.http.SslError.SSL_IDMISMATCH: {
                        errorTypeStr = "网站名称与证书不一致";
                        break;
                    }
                    case android.net.http.SslError.SSL_NOTYETVALID: {
                        errorTypeStr = "证书尚未生效";
                        break;
                    }
                    case android.net.http.SslError.SSL_UNTRUSTED: {
                        errorTypeStr = "证书颁发机构不受信任";
                        break;
                    }
                    default: {
                        errorTypeStr = "证书错误";
                    }
                }
                // Confirm, cancel and dismissing the dialog all call handler.cancel, so a page
                // with a certificate error is always stopped whatever the user picks.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("提示")
                        .setMessage(errorTypeStr + "，已停止加载")
                        .setCancelable(true)
                        .setOnCancelListener(dialog -> handler.cancel())
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {

                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                //证书校验未通过，取消加载
                                handler.cancel();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                return true;
            }

            @Override
            public void onReceivedHttpError(com.tencent.smtt.sdk.WebView webView, WebResourceRequest request, WebResourceResponse error) {
                // Errors on subresources such as images or scripts are ignored; only a main-frame
                // failure changes the overlay.
                if (!request.isForMainFrame()) {
                    return;
                }
                if (isFaviconUrl(request.getUrl().toString())) {
                    return;
                }
                // The flag is set before the overlay changes, so the later onPageFinished does not
                // replace the failure with success.
                hasLoadError = true;
                if (!NetworkUtils.isNetworkConnected(activity)) {
                    loadingView.noNet();
                } else {
                    loadingView.loadFail();
                }
            }

            // This callback carries no frame information, so any failure other than a favicon
            // counts against the page.
            @Override
            public void onReceivedError(com.tencent.smtt.sdk.WebView webView, int errorCode, String description, String failingUrl) {
                if (isFaviconUrl(failingUrl)) {
                    return;
                }
                hasLoadError = true;
                if (!NetworkUtils.isNetworkConnected(activity)) {
                    loadingView.noNet();
                } else {
                    loadingView.loadFail();
                }
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(com.tencent.smtt.sdk.WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (bridgeHandler != null && bridgeHandler.getChromeClientListener() != null) {
                    bridgeHandler.getChromeClientListener().onProgress(view, newProgress);
                }
                // Below 100 the bar updates only when the config enables it. At 100 or more,
                // onPageProgressDone runs and the bar hides either way. For example, progress 40
                // with the bar disabled does nothing, while progress 100 always runs the hook.
                if (webConfig.isProgressBarVisible() && newProgress < 100) {
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.VISIBLE);
                        mProgressBar.setProgress(newProgress);
                    }
                } else if (newProgress >= 100) {
                    onPageProgressDone();
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onReceivedTitle(com.tencent.smtt.sdk.WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (bridgeHandler != null && bridgeHandler.getChromeClientListener() != null) {
                    bridgeHandler.getChromeClientListener().onTitle(view, title);
                }
                // The page title is used only when the bar is shown and set to follow the page. A
                // title that looks like a URL is replaced by an empty string.
                if (webConfig.isTitleBarVisible() && webConfig.isTitleFromPage()) {
                    if (!isHttpUrl(title)) {
                        titleBar.setTitle(title);
                    } else {
                        titleBar.setTitle("");
                    }
                }
            }

        });
    }

    /**
     * Returns true only when the back key was used to step back in the web history. Any other key,
     * or an empty history, returns false so the caller can handle it.
     */
    public boolean handleBack(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return false;
    }

    @Override
    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    @Override
    public void prepareConfig() {
        super.prepareConfig();
        // Options passed in the activity's intent take precedence over the subclass's
        // createWebConfig; defaults cover the case where both are null.
        DocReaderOptions docReaderConfig = activity.getIntent().getParcelableExtra("KEY_X5_ACTIVITY_CONFIG");
        DocReaderOptions cacheConfig = createWebConfig();
        if (docReaderConfig != null) {
            webConfig = docReaderConfig;
        } else if (cacheConfig != null) {
            webConfig = cacheConfig;
        } else {
            webConfig = DocReaderOptions.defaults();
        }
        // Created here so initViews and initWebSettings can forward events to it.
        bridgeHandler = createBridgeHandler();
    }

    @Override
    public void initViews() {
        // Exposes this fragment to page scripts under the name "android"; only methods annotated
        // with JavascriptInterface, here close, can be called from JavaScript.
        webView.addJavascriptInterface(this, "android");
        // Only pull-down refresh is used, and releasing it reloads the page through reloadWebView.
        smartRefreshLayout.setEnableLoadmore(false);
        smartRefreshLayout.setOnRefreshListener(this::reloadWebView);
        if (webConfig.isTitleBarVisible()) {
            titleBar.getLeftBtn().setVisibility(View.GONE);
            titleBar.setBackgroundColor(webConfig.getTitleBarColor());
            titleBar.setTitleFontSizeAndColor(webConfig.getTitleFontSize(), webConfig.getTitleFontColor());
            titleBar.setIconFontSizeAndColor(webConfig.getIconFontSize(), webConfig.getIconFontColor());
        } else {
            titleBar.setVisibility(View.GONE);
        }
        if (!webConfig.isProgressBarVisible()) {
            mProgressBar.setVisibility(View.GONE);
        }
        // Settings and callbacks go in before the lifecycle listener's onViewCreated, so that
        // listener receives a fully configured web view.
        initWebSettings();
        if (bridgeHandler != null && bridgeHandler.getLifecycleListener() != null) {
            title = bridgeHandler.getLifecycleListener().transformTitle(title);
            bridgeHandler.getLifecycleListener().onViewCreated(webView, activity, this);
        }
        // Runs after the web view is configured. The overlay is added to root after the inflated
        // children, so it draws on top of the web view.
        initProgressView();
    }

    /**
     * Callable from page scripts as android.close().
     */
    @JavascriptInterface
    public void close() {
    }

    public void initProgressView() {
        loadingView = new ProgressBarView(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.topMargin = DensityUtils.dpToPx(activity, topMarginDp);
        this.root.addView(loadingView, params);
        loadingView.setRepeatLoadDataListener(new ProgressBarView.RepeatLoadListener() {

            // Retry from the overlay reloads only when connected; otherwise the overlay stays on
            // the no-network state.
            @Override
            public void onRepeatLoad() {
                if (!NetworkUtils.isNetworkConnected(activity)) {
                    loadingView.noNet();
                } else {
                    webView.onResume();
                    webView.reload();
                }
            }

        });
        // The overlay starts in the success state and switches at once to no-network if there is
        // no connection when it is created.
        loadingView.loadSuccess();
        if (!NetworkUtils.isNetworkConnected(activity)) {
            loadingView.noNet();
        }
    }

    /**
     * Called once from prepareConfig. A null result means no bridge listeners receive events.
     */
    public abstract JKBridgeHandler createBridgeHandler();

    /**
     * Used only when the intent carries no options; a null result falls back to defaults.
     */
    public abstract DocReaderOptions createWebConfig();

    @Override
    public void onDestroy() {
        // Releases the bridge client and listeners before destroying the web view, all before the
        // superclass teardown.
        if (webView != null) {
            if (webView.bridgeWebViewClient != null) {
                webView.bridgeWebViewClient.release();
            }
            webView.removeListener();
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only when a lifecycle listener exists. Otherwise the flag stays set and nothing is
        // forwarded.
        if (bridgeHandler != null && bridgeHandler.getLifecycleListener() != null && needRefresh) {
            needRefresh = false;
            bridgeHandler.getLifecycleListener().onResumeBridge(webView, activity);
            bridgeHandler.getLifecycleListener().onPostResume(webView, activity);
        }
    }

    /**
     * Called each time a progress report of 100 or more arrives, possibly more than once per page;
     * it does nothing here, and subclasses can override it.
     */
    public void onPageProgressDone() {

    }

}
