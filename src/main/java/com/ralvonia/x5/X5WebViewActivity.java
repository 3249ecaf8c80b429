/*
 * Abstract base activity that hosts an X5 WebView. Subclasses supply default options and may
 * supply their own WebViewClient. parseIntentExtras chooses the options, and initViews finds the
 * views, exposes the activity to JavaScript as "android", styles the title bar and picks the
 * client. configureWebView must run last because it installs that client together with a chrome
 * client that drives the progress bar and title. Back navigation walks the web history before
 * leaving, and onDestroy destroys the client, detaches the WebView and destroys it.
 */
package com.ralvonia.x5;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;

import com.ralvonia.activity.TitleBarActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import com.ralvonia.mvp.presenter.BasePresenter;
import app.common.x5.DocReaderOptions;

/**
 * 使用X5内核WebView的Activity基类
 */
public abstract class X5WebViewActivity extends TitleBarActivity {

    public WebView webView;
    public ProgressBar progressBar;

    /**
     * Pre-filled with defaults so the chrome client and initViews never read a null config.
     */
    public DocReaderOptions config = DocReaderOptions.defaultOptions();
    public X5WebViewClient webClient;

    /**
     * Must run after webClient is assigned, since it installs this.webClient on the view;
     * initViews calls it as its final step.
     */
    private void configureWebView() {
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
        // Long.MAX_VALUE removes any size cap on the app cache.
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // LOAD_NO_CACHE makes every page load come from the network, even though app cache and DOM
        // storage are enabled above.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebViewClient(this.webClient);
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                // The bar shows only while loading is below 100 and showProgress is on; at 100, or
                // when disabled, it is hidden.
                if (config.showProgress && newProgress < 100) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);

                // The page title replaces the title bar text only when the title bar is shown and
                // useWebTitle is set.
                if (config.showTitleBar && config.useWebTitle) {
                    X5WebViewActivity.this.titleBar.setTitle(title);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.x5_activity_webview;
    }

    /**
     * Reachable from page scripts as android.close() through the interface registered in
     * initViews.
     */
    @JavascriptInterface
    public void close() {
        finish();
    }

    @Override
    public void parseIntentExtras() {
        super.parseIntentExtras();
        DocReaderOptions params = getIntent().getParcelableExtra("KEY_X5_ACTIVITY_CONFIG");
        // Precedence is the intent extra first, then the subclass default, then the built-in
        // defaults.
        DocReaderOptions defaultConfig = getDefaultConfig();
        if (params != null) {
            config = params;
        } else if (defaultConfig != null) {
            config = defaultConfig;
        } else {
            config = DocReaderOptions.defaultOptions();
        }
    }

    @Override
    public void initViews() {
        super.initViews();

        this.webView = findViewById(R.id.webView);
        this.progressBar = findViewById(R.id.loadProgressBar);

        // JS调用Java方法
        this.webView.addJavascriptInterface(this, "android");

        if (this.config.showTitleBar) {
            this.titleBar.setBackgroundColor(this.config.titleBarColor);
            this.titleBar.setTitleFontSizeAndColor(this.config.titleFontSize, this.config.titleColor);
            this.titleBar.setIconFontSizeAndColor(this.config.iconFontSize, this.config.iconColor);

            this.titleBar.setOnReturnClickListener(this::onBackClicked);
        } else {
            this.titleBar.setVisibility(View.GONE);
        }

        if (!this.config.isShowProgress()) {
            this.progressBar.setVisibility(View.GONE);
        }

        X5WebViewClient webClient = getWebClient();
        // getWebClient may return null, in which case a client is built around webView, so webView
        // must already be found here.
        this.webClient = webClient == null ? new X5WebViewClient(this.webView) : webClient;

        configureWebView();
    }

    @SensorsDataInstrumented
    private void onBackClicked(View v) {
        // Title-bar back steps back through the page history and only finishes the activity when
        // there is none.
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onBackPressed() {
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // webClient is assigned in initViews, so its timers are stopped before the base teardown.
        this.webClient.destroy();
        // The JavaScript bridge is removed and the view detached from its parent before destroy,
        // so the WebView stays attached to no layout when it is torn down.
        this.webView.removeJavascriptInterface("android");
        if (this.webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) this.webView.getParent()).removeView(this.webView);
        }
        this.webView.destroy();
        super.onDestroy();
    }

    @Override
    public BasePresenter getToolbarOptions() {
        return null;
    }

    @Override
    public int getHeaderLayoutId() {
        return 0;
    }

    /**
     * 默认界面设置
     */
    public abstract DocReaderOptions getDefaultConfig();

    /**
     * 获取WebViewClient
     */
    public abstract X5WebViewClient getWebClient();
}
