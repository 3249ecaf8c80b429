/*
 * Base activity for a JS-bridge web view that serves a hybrid app from a local package folder.
 * Subclasses supply the data manager, the web view client and the bridge component.
 * createBridgeCallbacks stores the client and points it at the current package folder, and
 * initView then gives the client the hybrid config. A static flag records whether a view has been
 * set up. A force-restart intent waits for the data manager's update result and then reloads the
 * page.
 */
package com.ralvonia.hybrid;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import cn.ralvonia.api.utils.LogUtils;

import cn.ralvonia.hospital.widget.ProgressBarView;
import com.ralvonia.x5.jsbridge.JsBridgeBaseActivity;
import com.ralvonia.x5.jsbridge.TbsBridgeWebView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.core.common.util.DensityUtils;
import app.core.common.util.NetworkUtils;

import sdk.core.web.bridge.BridgeComponent;
import lib.common.x5.bridge.BridgeOptions;
import sdk.core.hybrid.HybridAppCore;
import sdk.core.hybrid.BaseHybridWebViewClient;
import com.ralvonia.mvp.presenter.BasePresenter;

import rx.Subscription;

public abstract class HybridWebViewActivity extends JsBridgeBaseActivity {

    /**
     * Comes from getWebClient inside createBridgeCallbacks and is null until that call.
     */
    private BaseHybridWebViewClient packageManager;

    public static final String FORCE_RESTART_EXTRA = "FORCE_RESTART";

    /**
     * Static, so every instance shares it: initView sets it to true and onDestroy sets it to
     * false.
     */
    public static boolean hasLoaded = false;

    /**
     * Holds the pending update wait started by onNewIntent. It is cancelled in onDestroy or when a
     * newer force restart replaces it.
     */
    public Subscription subscription;


    @Override
    public BridgeOptions createBridgeCallbacks() {
        // Assigned here and used by initView, so this must run before initView or
        // packageManager.init would hit null.
        packageManager = getWebClient();
        BridgeOptions config = new BridgeOptions.Builder()
                .setBridgeComponent(getHttpConfig())
                .setWebViewClient(packageManager.withPackageFolder(getDataManager().getCurrentPackageFolderPath()))
                .setWebChromeClient(null)
                .build();
        return config;
    }

    @Override
    public BasePresenter getToolbarOptions() {
        return null;
    }

    @Override
    public void initView() {
        super.initView();
        // LOAD_DEFAULT lets the web view use cached resources according to their HTTP cache
        // headers.
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        packageManager.setHybridConfig(getDataManager().getHybridConfig());
        hasLoaded = true;
    }

    public abstract HybridAppCore getDataManager();

    public abstract BaseHybridWebViewClient getWebClient();

    public abstract BridgeComponent getHttpConfig();

    @Override
    public void onDestroy() {
        hasLoaded = false;
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        boolean forceRestart = intent.getBooleanExtra(FORCE_RESTART_EXTRA, false);
        if (forceRestart) {
            // Cancel any earlier wait so that only the latest restart request leads to a reload.
            if (subscription != null) subscription.unsubscribe();
            // The emitted Boolean is not read by reloadOriginalUrl, so the page reloads for true
            // or false alike. Errors are only logged.
            subscription = getDataManager().isInitUpdateSuccess().subscribe(this::reloadOriginalUrl, LogUtils::e);
        }
    }

    /**
     * 重新加载
     *
     * @param isInitSuccess
     */
    private void reloadOriginalUrl(Boolean isInitSuccess) {
        // Reloads the URL the current page was first requested with and reports that load to the
        // Sensors analytics helper.
        String originalUrl = webView.getOriginalUrl();
        webView.loadUrl(originalUrl);
        SensorsDataAutoTrackHelper.loadUrl2(webView, originalUrl);
    }

    @Override
    public void initProgressBarView() {
        FrameLayout frameLayout = new FrameLayout(activity);
        progressBarView = new ProgressBarView(activity);
        // -1 means MATCH_PARENT for both sides. This one params object, with its top margin, is
        // used for the bar inside the frame and for the frame inside the root layout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.topMargin = DensityUtils.dp2px(activity, topMarginDp);
        frameLayout.addView(progressBarView, params);
        rootLayout.addView(frameLayout, params);
        // 点击重新加载后的事件
        progressBarView.setRepeatLoadDataListener(new ProgressBarView.RepeatLoadDataListener() {
            @Override
            public void onRepeatLoad() {
                // A retry while offline only shows the no-network state again. When online, the
                // web view is resumed before it reloads.
                if (!NetworkUtils.isConnected(activity)) {
                    progressBarView.noNet();
                } else {
                    webView.onResume();
                    webView.reload();
                }
            }
        });
        // The bar starts in the success state, switches to no-network if offline, and then the
        // whole frame is hidden.
        progressBarView.loadSuccess();
        if (!NetworkUtils.isConnected(activity)) {
            progressBarView.noNet();
        }
        frameLayout.setVisibility(View.GONE);
    }
}
