/*
 * Hosts a hybrid web page whose loading waits until PoliceAppConfig signals that its initial
 * update has finished. initView subscribes to that signal. onInitUpdateSuccess then runs the
 * parent's view setup, drops the subscription, loads the url extra, reports the load to Sensors
 * analytics and marks the config as started. PoliceAppConfig also serves as the data manager,
 * while the web client, bridge component and document-reader options are built fresh by the
 * factory methods.
 */
package cn.ralvonia.hospital.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import app.police.PoliceAppConfig;
import app.web.jsbridge.BridgeComponentImpl;
import app.web.jsbridge.HybridWebViewClient;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.R;

import com.ralvonia.hybrid.HybridWebViewActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.core.common.util.DensityUtils;

import app.common.x5.DocReaderOptions;
import sdk.core.web.bridge.BridgeComponent;
import lib.base.core.context.AppContextHolder;
import sdk.core.hybrid.BaseHybridWebViewClient;
import sdk.core.hybrid.HybridAppCore;

public class PolicemanHybridWebViewActivity extends HybridWebViewActivity {

    /**
     * Used by both the success and error paths of the subscription; the Boolean argument is never
     * read, so the page loads either way.
     */
    private void onInitUpdateSuccess(Boolean success) {
        // Runs the parent setup that initView deferred, before the page is loaded.
        super.initView();
        // 初始化完成后取消监听
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // Null if the activity was started without the url extra that startWithUrl puts in.
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
        SensorsDataAutoTrackHelper.loadUrl2(webView, url);
        // Reached on the error path too, so the config is marked started even when its update
        // failed.
        PoliceAppConfig.getInstance().startSuccess();
    }

    public static void startWithUrl(Context context, String url) {
        Intent intent = new Intent(context, PolicemanHybridWebViewActivity.class);
        intent.putExtra("url", url);
        // NEW_TASK allows starting from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public HybridAppCore getDataManager() {//警医联盟自己的  DataManager 对象：PoliceAppConfig.getInstance()
        return PoliceAppConfig.getInstance();
    }

    @Override
    public BaseHybridWebViewClient getWebClient() {
        return new HybridWebViewClient();
    }

    @Override
    public BridgeComponent getHttpConfig() {
        return new BridgeComponentImpl();
    }

    /**
     * This skips the parent's setup for now. super.initView runs later, from
     * onInitUpdateSuccess.
     */
    @Override
    public void initView() {
        // 要等 PoliceAppConfig 初始化完成才会进入到 webView 的 loadUrl 流程
        subscription = PoliceAppConfig.getInstance().isInitUpdateSuccess().subscribe(
                this::onInitUpdateSuccess, error -> {
                    LogUtils.e(error);
                    // After logging, the error path still continues into page loading, passing
                    // false.
                    onInitUpdateSuccess(false);
                });
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        // Only delegates; key handling is the parent's.
        return super.onKeyDown(keycode, event);
    }

    @Override
    public DocReaderOptions createDefaultX5Config() {
        // A colour int of -1 is opaque white (all ARGB bits set) for the title and icons. The
        // title size is converted from 20 dp to pixels, while the bar height of 45 is passed
        // unconverted.
        return new DocReaderOptions.Builder().setThemeColor(
                AppContextHolder.getContext().getResources().getColor(R.color.colorPrimary)).setShowTitleBar(true).setShowBack(true)
                .setTitleTextColor(-1).setTitleTextSize(DensityUtils.dp2px(AppContextHolder.getContext(), 20f)).setTitleBarHeight(45).setIconColor(-1)
                .setShowShare(false).build();
    }
}
