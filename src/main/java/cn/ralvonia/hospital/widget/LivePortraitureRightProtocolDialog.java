/*
 * Shows a dialog that hosts a bridge-enabled X5 web view and loads the live-portraiture agreement
 * page, with the signed-in user's real name passed as a URL-encoded franchisor query parameter.
 * The constructor builds that URL and keeps the context as a weak activity reference. initViews
 * configures the web view, installs the navigation, SSL and progress handlers, wires up the
 * JavaScript bridge and then loads the page. The cancel and confirm buttons report to the
 * listener, and dismiss tears the web view down before the dialog closes.
 */
package cn.ralvonia.hospital.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.R;

import com.ralvonia.x5.jsbridge.TbsBridgeWebView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import androidx.annotation.NonNull;

import app.core.common.util.ToastUtils;
import app.web.jsbridge.BridgeComponentImpl;
import app.api.doctor.ApiEndpoint;
import app.hospital.common.UrlJumper;
import app.hospital.common.ValueUtils;
import app.clinic.UserSession;

import lib.shared.web.bridge.BridgeCallback;
import com.ralvonia.x5.jsbridge.BridgeWebViewClientListener;
import com.ralvonia.x5.jsbridge.DefaultHandler;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

import org.jetbrains.annotations.NotNull;

public class LivePortraitureRightProtocolDialog extends BaseDialog implements BridgeCallback {


    /**
     * Button callbacks. onCancel runs only after the dialog has already been dismissed, while
     * onConfirm leaves closing the dialog to the listener.
     */
    public interface ProtocolActionListener {
        void onCancel();

        void onConfirm();
    }



    /**
     * Built once, when the class loads, from two endpoint paths. Its host is the only one that
     * isProtocolHost accepts for navigation inside the view.
     */
    public static final String PROTOCOL_URL = ApiEndpoint.URL_H5.getPath() + ApiEndpoint.LIVE_PORTRAITURE_AGREEMENT.getPath();

    /**
     * Progress value at which the chrome client hides the progress bar instead of updating it.
     */
    public static final int PROGRESS_COMPLETE = 100;

    @BindView(R.id.protocolWV)
    public TbsBridgeWebView protocolWV;

    @BindView(R.id.loadProgressBar)
    public ProgressBar mProgressBar;

    private ProtocolActionListener listener;

    /**
     * Held weakly so the dialog does not keep the activity alive. It is read once in initViews,
     * where get() can return null if the activity has been collected.
     */
    private WeakReference<Activity> activityRef;

    private String url;



    /**
     * The cast throws ClassCastException for any context that is not an Activity.
     */
    public LivePortraitureRightProtocolDialog(@NonNull @NotNull Context context, @NotNull ProtocolActionListener listener) {
        super(context);

        activityRef = new WeakReference<>((Activity) context);

        this.listener = listener;

        String franchisor = UserSession.getInstance().getUser().getRealName();
        // If encoding throws, the raw name is used as is. A name such as "张三" becomes
        // "%E5%BC%A0%E4%B8%89", and spaces become "+".
        try {
            franchisor = URLEncoder.encode(franchisor, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Appends the parameter with "?", so PROTOCOL_URL is expected to carry no query of its
        // own.
        url = PROTOCOL_URL + "?franchisor=" + franchisor;

    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_live_portraiture_right_protocol;
    }

    /**
     * Returns false when the link has no host, as with a relative or opaque link. Because the
     * comparison ignores case, hosts that differ only in letter case still match.
     */
    private static boolean isProtocolHost(String link) {
        String host = Uri.parse(link).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(PROTOCOL_URL).getHost());
    }

    /**
     * JavaScript stays enabled because the page talks to the app through the bridge and the
     * "android" interface.
     */
    private void configureWebSettings() {
        WebSettings mWebSettings = protocolWV.getSettings();

        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebSettings.setSupportZoom(false);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setSupportMultipleWindows(false);
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setDatabaseEnabled(true);

        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setGeolocationEnabled(true);

        mWebSettings.setAppCacheMaxSize(Long.MAX_VALUE);

        mWebSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // Every load goes to the network and ignores any cached copy of the agreement.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Touching outside does not close the dialog, so it ends through the buttons or through
        // dismiss.
        setCanceledOnTouchOutside(false);
        // Exposes this dialog object to page scripts under the name "android".
        protocolWV.addJavascriptInterface(this, "android");
        configureWebSettings();
        protocolWV.setDefaultHandler(new DefaultHandler());

        protocolWV.setBridgeWebViewClientListener(new BridgeWebViewClientListener() {
            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {

            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {

            }

            // Every navigation is consumed here, because the method always returns true. In-app
            // links go to UrlJumper, http and https links on the agreement's host reload in this
            // same view, and anything else is dropped.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                LogUtils.i("TAG", "超链接：" + s);
                if (UrlJumper.handleInAppLink(s)) {
                    return true;
                }
                if (!TextUtils.isEmpty(s) && (s.startsWith("http://") || s.startsWith("https://")) && isProtocolHost(s)) {
                    webView.loadUrl(s);
                    // The analytics helper records the load after the web view has been asked to
                    // load it.
                    SensorsDataAutoTrackHelper.loadUrl2(webView, s);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {

            }

            @Override
            public boolean onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // The message is worked out from the error before the load is cancelled and then
                // shown as a toast.
                String errorMessage = ValueUtils.getSslErrorMessage(sslError);
                // 证书有误时不继续加载，只提示错误信息
                sslErrorHandler.cancel();
                ToastUtils.show(context, errorMessage);
                return true;
            }

            @Override
            public boolean onPageStarted(WebView webView, String url, Bitmap bitmap) {
                return false;
            }

        });

        protocolWV.setWebChromeClient(new WebChromeClient() {
            /**
             * webview加载进度
             * @param view WebView
             * @param newProgress 进度
             */
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // With newProgress 40, the bar is shown at 40. At 100 (PROGRESS_COMPLETE) the bar
                // is hidden.
                if (newProgress < PROGRESS_COMPLETE) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                } else {
                    mProgressBar.setVisibility(View.GONE);
                }
            }

            /**
             * web标题
             * @param webView WebView
             * @param title 标题
             */
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);

            }
        });

        // The bridge is set up before loadUrl so it is in place when the page starts running.
        new BridgeComponentImpl().setup(protocolWV, activityRef.get(), this);
        protocolWV.loadUrl(url);
        SensorsDataAutoTrackHelper.loadUrl2(protocolWV, url);
    }

    @OnClick({R.id.liveProtocolCancelBT, R.id.liveProtocolConfirmBT})
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.liveProtocolCancelBT:
                // dismiss runs first, so the web view is already destroyed by the time onCancel
                // executes.
                dismiss();
                listener.onCancel();
                break;

            case R.id.liveProtocolConfirmBT:
                // The dialog stays open. The listener decides whether to close it.
                listener.onConfirm();
                break;

            default:
                // Any other view id throws, but only after the click has been tracked.
                RuntimeException exception = new RuntimeException("未知事件");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                throw exception;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void dismiss() {
        // protocolWV is null if dismiss runs before the views are bound or after the binding has
        // cleared them.
        if (protocolWV != null) {
            if (protocolWV.bridgeWebViewClient != null) {
                // The bridge client is released and the listener removed before destroy, so the
                // view is not used after it has been destroyed.
                protocolWV.bridgeWebViewClient.release();
            }
            protocolWV.removeListener();
            protocolWV.destroy();
        }

        super.dismiss();
    }

    /**
     * Bridge state changes are ignored.
     */
    @Override
    public void onBridgeStateChanged(boolean b) {

    }

}
