/*
 * Shows a web page in a WebView beneath the title bar. launch packs a title and URL into the
 * intent, initData reads them back, and initView uses those values. initView sets up the WebView,
 * tags its user agent, lets page titles replace the title bar text and starts the load. Back
 * presses from the system key or the title bar's return button step back through web history
 * first, and close the activity only when there is none.
 */
package cn.ralvonia.hospital.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.R;

import com.ralvonia.activity.TitleBarActivity;
import com.ralvonia.ui.widget.TitleBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.ralvonia.mvp.presenter.BasePresenter;

public class LazyWebviewActivity extends TitleBarActivity {

    private String url;
    private String title;
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_URL = "extra_url";
    public static final String TAG = "WebviewActivity";
    /**
     * Static accessor that the anonymous WebChromeClient uses to reach the inherited titleBar
     * field.
     */
    public static TitleBar getTitleBar(final LazyWebviewActivity activity) {
        return activity.titleBar;
    }

    public WebView webView;
    public ProgressBar progressBar;
    private boolean isRefresh = false;

    /**
     * Enables JavaScript, DOM storage, database storage and geolocation for the page;
     * LOAD_NO_CACHE makes each load bypass the HTTP cache.
     */
    private void configureWebSettings() {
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
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    /**
     * Returns the installed versionName, or the empty string if the package lookup throws, so the
     * user agent can still be built.
     */
    private String getAppVersion() {
        try {
            PackageInfo packageInfo = getPackageManager().
                    getPackageInfo(this.getPackageName(), 0);
            return packageInfo.versionName;
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // Tags the web view's user agent with the app name and version
    private void appendUserAgent() {
        // Keeps the default agent string and appends a tab, a fixed token and the app version;
        // with an empty version the suffix ends in a bare slash.
        WebSettings webSettings = webView.getSettings();
        String currentUserAgent = webSettings.getUserAgentString();
        StringBuilder sb = new StringBuilder();
        sb.append(currentUserAgent);
        sb.append("\t");
        sb.append("jkDoctor/");
        sb.append(getAppVersion());
        webSettings.setUserAgentString(sb.toString());
    }
    /**
     * Callers need only a Context; initData reads these two extras back under the same keys.
     */
    public static void launch(Context context, String title, String url) {
        Intent intent = new Intent(context, LazyWebviewActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        // Both values are stored before super.initData runs, so they are already set for whatever
        // the base class does next.
        url = getIntent().getStringExtra(EXTRA_URL);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        LogUtils.d("webView.loadUrl===="+url );
        super.initData();
    }

    @Override
    @SuppressLint("JavascriptInterface")
    public void initView() {
        super.initView();
        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.loadProgressBar);
        // Exposes this activity to page JavaScript under the name "android".
        webView.addJavascriptInterface(this, "android");
        titleBar.setVisibility(View.VISIBLE);
        // The intent title shows first; onReceivedTitle below replaces it whenever the page
        // reports a non-empty title of its own.
        titleBar.setTitle(title);

        configureWebSettings();
        appendUserAgent();

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if(!TextUtils.isEmpty(title)){
                    getTitleBar(LazyWebviewActivity.this).setTitle(title);
                }
            }
        });
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to another app.
        webView.setWebViewClient(new WebViewClient());

        webView.loadUrl(url);
        // Reports the same URL to the analytics helper after the WebView load has started.
        SensorsDataAutoTrackHelper.loadUrl2(webView, url);

        // Routing the return button through onBackPressed gives it the same history-first
        // behaviour as the system back key.
        titleBar.setOnReturnClickListener(view ->onBackClick(view));
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        onBackPressed();
        // The click is reported for tracking only after the back handling has run.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onBackPressed(){
        // Pops one web history entry per press, and falls through to the normal activity back
        // handling once the WebView is at its first page.
        if(webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if(isRefresh) {
            isRefresh = false;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_main_secret;
    }

    @Override
    public int getPageFlags() {
        return 0;
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter is created, so this page has no presenter of its own.
        return null;
    }
}
