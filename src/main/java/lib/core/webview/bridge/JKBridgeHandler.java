/*
 * Declares what a bridge web page asks its subclass for: one lifecycle listener and two client
 * callbacks. The listener receives a JKBridgeCallback in onViewCreated, and that callback is how a
 * handler asks for a refresh. Both resume methods are meant to act only after that flag has been
 * set.
 */
package lib.core.webview.bridge;

import android.app.Activity;

import com.ralvonia.x5.jsbridge.TbsBridgeWebView;
import com.tencent.smtt.sdk.WebView;

import sdk.core.web.bridge.WebViewClientCallback;

/**
 * 桥网页片段（JsBridgeBaseFragment）从子类拿到的三样东西：生命周期处理者（装处理者、改标题、回前台时通知网页）、
 * WebViewClient 回调、WebChromeClient 回调；没有的给 null。
 */
public interface JKBridgeHandler {

    LifecycleListener getLifecycleListener();

    WebViewClientCallback getWebViewClientListener();

    ChromeClientListener getChromeClientListener();

    interface LifecycleListener {
        /** 页面标题显示前的处理 */
        String transformTitle(String title);

        /** 网页建好后装上处理者；处理者要页面回来时刷新网页，就经 callback 置上 */
        void onViewCreated(TbsBridgeWebView webView, Activity activity, JKBridgeCallback callback);

        /** 页面回到前台且置上过刷新时：让网页刷新 */
        void onResumeBridge(TbsBridgeWebView webView, Activity activity);

        /** 页面回到前台且置上过刷新时：把当前登录信息再给网页 */
        void onPostResume(TbsBridgeWebView webView, Activity activity);
    }

    /**
     * Receives the progress and title updates coming from the web view's chrome client.
     */
    interface ChromeClientListener {
        void onProgress(WebView view, int newProgress);

        void onTitle(WebView view, String title);
    }
}
