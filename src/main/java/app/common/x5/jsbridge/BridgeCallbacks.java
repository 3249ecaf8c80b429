/*
 * Declares only contracts, with no behavior. PageHandler receives the TbsBridgeWebView and the
 * Activity on every call rather than holding them, and ChromeClientListener takes the Tencent X5
 * WebView type, not android.webkit.WebView.
 */
package app.common.x5.jsbridge;

import android.app.Activity;

import com.ralvonia.x5.jsbridge.TbsBridgeWebView;
import com.tencent.smtt.sdk.WebView;

import sdk.core.web.bridge.WebViewClientCallback;

/**
 * 桥网页页面（JsBridgeBaseActivity）从子类拿到的三样东西：页面处理者（装处理者、处理地址、回前台时通知网页）、
 * WebViewClient 回调、WebChromeClient 回调；没有的给 null。
 */
public interface BridgeCallbacks {

    PageHandler getPageHandler();

    WebViewClientCallback getWebViewClientListener();

    ChromeClientListener getChromeClientListener();

    interface PageHandler {
        /** 加载前处理地址（如补 userId） */
        String processUrl(String url);

        /** 给网页装上处理者；处理者要页面回来时刷新网页，就经 lifecycleListener 置上 */
        void attach(TbsBridgeWebView webView, Activity activity, BridgeLifecycleListener lifecycleListener);

        /** 页面回到前台且置上过刷新时：让网页刷新 */
        void refresh(TbsBridgeWebView webView, Activity activity);

        /** 页面回到前台且置上过刷新时：把当前登录信息再给网页 */
        void notifyResumed(TbsBridgeWebView webView, Activity activity);
    }

    /**
     * The two methods carry the same names and arguments as the X5 WebChromeClient callbacks for a
     * page title and load progress.
     */
    interface ChromeClientListener {
        void onReceivedTitle(WebView view, String title);

        void onProgressChanged(WebView view, int newProgress);
    }
}
