/*
 * Builds the bridge callbacks a bridge web page asks for through Builder. At construction the page
 * handler is made once, by wrapping the BridgeComponent in ComponentPageHandler. That wrapper
 * forwards URL processing, setup, refresh and resume notices to the component. Without a
 * component, getPageHandler returns null, and the two client callbacks are returned exactly as
 * set, null included.
 */
package lib.common.x5.bridge;

import android.app.Activity;

import com.ralvonia.x5.jsbridge.TbsBridgeWebView;

import app.common.x5.jsbridge.BridgeCallbacks;
import app.common.x5.jsbridge.BridgeLifecycleListener;
import sdk.core.web.bridge.BridgeComponent;
import sdk.core.web.bridge.WebViewClientCallback;

/**
 * 由 Builder 组好的桥回调：页面处理者由 BridgeComponent 担当（装处理者、补 userId、回前台时通知网页登录与刷新），
 * 另带 WebViewClient 与 WebChromeClient 回调。
 */
public class BridgeOptions implements BridgeCallbacks {
    private final BridgeComponent bridgeComponent;
    private final WebViewClientCallback webViewClient;
    private final ChromeClientListener webChromeClient;
    private final PageHandler pageHandler;

    private BridgeOptions(Builder builder) {
        bridgeComponent = builder.bridgeComponent;
        webViewClient = builder.webViewClient;
        webChromeClient = builder.webChromeClient;
        // Building the handler here means every getPageHandler call returns the same wrapper, and
        // a missing component gives a null handler instead of one that would fail on first use.
        pageHandler = bridgeComponent == null ? null : new ComponentPageHandler(bridgeComponent);
    }

    public BridgeComponent getBridgeComponent() {
        return bridgeComponent;
    }

    @Override
    public PageHandler getPageHandler() {
        return pageHandler;
    }

    @Override
    public WebViewClientCallback getWebViewClientListener() {
        return webViewClient;
    }

    @Override
    public ChromeClientListener getChromeClientListener() {
        return webChromeClient;
    }

    private static class ComponentPageHandler implements PageHandler {
        private final BridgeComponent component;

        ComponentPageHandler(BridgeComponent component) {
            this.component = component;
        }

        @Override
        public String processUrl(String url) {
            return component.appendUserId(url);
        }

        @Override
        public void attach(TbsBridgeWebView webView, Activity activity, BridgeLifecycleListener lifecycleListener) {
            // The component reports whether the page should refresh when it comes back, and that
            // flag is stored on the lifecycle listener as a pending resume. Without a listener the
            // flag is dropped.
            component.setup(webView, activity, needRefresh -> {
                if (lifecycleListener != null) {
                    lifecycleListener.setPendingResume(needRefresh);
                }
            });
        }

        @Override
        public void refresh(TbsBridgeWebView webView, Activity activity) {
            component.notifyRefresh(webView, activity);
        }

        @Override
        public void notifyResumed(TbsBridgeWebView webView, Activity activity) {
            // On resume the page is sent the login information again, while a refresh goes only
            // through notifyRefresh.
            component.notifyLogin(webView, activity);
        }
    }

    public static class Builder {
        private BridgeComponent bridgeComponent;
        private WebViewClientCallback webViewClient;
        private ChromeClientListener webChromeClient;

        public Builder setBridgeComponent(BridgeComponent bridgeComponent) {
            this.bridgeComponent = bridgeComponent;
            return this;
        }

        public Builder setWebViewClient(WebViewClientCallback webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        public Builder setWebChromeClient(ChromeClientListener webChromeClient) {
            this.webChromeClient = webChromeClient;
            return this;
        }

        /**
         * The setters may be called in any order or left out. build copies the current values into
         * final fields, so setter calls made after build do not change an options object that was
         * already built.
         */
        public BridgeOptions build() {
            return new BridgeOptions(this);
        }
    }
}
