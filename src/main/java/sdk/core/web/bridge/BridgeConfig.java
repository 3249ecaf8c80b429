/*
 * Bridge settings for a web page, assembled by Builder. When a BridgeComponent is given, a
 * lifecycle listener is made from it: creating the view calls setup, onResumeBridge calls
 * notifyRefresh and onPostResume calls notifyLogin. The WebViewClient and WebChromeClient
 * callbacks are returned as the builder set them. Every field is final and set once in the private
 * constructor.
 */
package sdk.core.web.bridge;

import android.app.Activity;

import com.ralvonia.x5.jsbridge.TbsBridgeWebView;

import lib.core.webview.bridge.JKBridgeCallback;
import lib.core.webview.bridge.JKBridgeHandler;

/**
 * 由 Builder 组好的网页片段桥配置：生命周期处理者由 BridgeComponent 担当（装处理者、回前台时通知网页登录与刷新），
 * 另带 WebViewClient 与 WebChromeClient 回调。
 */
public class BridgeConfig implements JKBridgeHandler {
    private final BridgeComponent bridgeComponent;
    private final WebViewClientCallback webViewClient;
    private final ChromeClientListener webChromeClient;
    private final LifecycleListener lifecycleListener;

    private BridgeConfig(Builder builder) {
        bridgeComponent = builder.bridgeComponent;
        webViewClient = builder.webViewClient;
        webChromeClient = builder.webChromeClient;
        // Without a component the lifecycle listener is null, so no handlers are installed and
        // nothing is notified on resume.
        lifecycleListener = bridgeComponent == null ? null : new ComponentLifecycle(bridgeComponent);
    }

    public BridgeComponent getBridgeComponent() {
        return bridgeComponent;
    }

    @Override
    public LifecycleListener getLifecycleListener() {
        return lifecycleListener;
    }

    @Override
    public WebViewClientCallback getWebViewClientListener() {
        return webViewClient;
    }

    @Override
    public ChromeClientListener getChromeClientListener() {
        return webChromeClient;
    }

    /**
     * Maps the web page lifecycle onto the component's calls; holds no state besides the
     * component.
     */
    private static class ComponentLifecycle implements LifecycleListener {
        private final BridgeComponent component;

        ComponentLifecycle(BridgeComponent component) {
            this.component = component;
        }

        @Override
        public String transformTitle(String title) {
            // Titles are passed through unchanged.
            return title;
        }

        @Override
        public void onViewCreated(TbsBridgeWebView webView, Activity activity, JKBridgeCallback callback) {
            // The page's JKBridgeCallback is adapted to BridgeHost, so handlers can ask for a
            // refresh; with a null callback the request is dropped.
            component.setup(webView, activity, needRefresh -> {
                if (callback != null) {
                    callback.setNeedRefresh(needRefresh);
                }
            });
        }

        @Override
        public void onResumeBridge(TbsBridgeWebView webView, Activity activity) {
            // Bridge resume tells the web page to refresh.
            component.notifyRefresh(webView, activity);
        }

        @Override
        public void onPostResume(TbsBridgeWebView webView, Activity activity) {
            // Post-resume tells the web page the login information.
            component.notifyLogin(webView, activity);
        }
    }

    /**
     * Fields left unset stay null and are returned as null from the built config.
     */
    public static class Builder {
        private BridgeComponent bridgeComponent;
        private WebViewClientCallback webViewClient;
        private ChromeClientListener webChromeClient;

        public Builder bridgeComponent(BridgeComponent bridgeComponent) {
            this.bridgeComponent = bridgeComponent;
            return this;
        }

        public Builder webViewClient(WebViewClientCallback webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        public Builder webChromeClient(ChromeClientListener webChromeClient) {
            this.webChromeClient = webChromeClient;
            return this;
        }

        public BridgeConfig build() {
            // Each build makes a new config from the builder's current values.
            return new BridgeConfig(this);
        }
    }
}
