/*
 * WebViewClient callback for offline-package pages: it passes the package's route table and
 * package folder to the parent listener, and forwards request interception to the parent, which
 * answers routed requests from package files and leaves the rest to the network.
 */
package sdk.core.hybrid;

import com.ralvonia.hybrid.HybridBridgeWebViewClientListener;
import com.ralvonia.hybrid.HybridRoute;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

import android.os.Bundle;

import sdk.core.web.bridge.WebViewClientCallback;

/**
 * 离线包网页的 WebViewClient 回调：路由表里有的请求从包目录里的文件答复，其余走网络；子类可再拦截跳转。
 */
public class BaseHybridWebViewClient extends HybridBridgeWebViewClientListener implements WebViewClientCallback {

    /**
     * 当前包的路由表，setHybridConfig 之前为 null。
     */
    protected HybridRoute hybridConfig;

    /**
     * The table is kept for subclasses and also handed to the parent, which uses it when
     * intercepting requests.
     */
    public void setHybridConfig(HybridRoute hybridConfig) {
        this.hybridConfig = hybridConfig;
        setHybridRoute(hybridConfig);
    }

    /**
     * 包文件所在目录，路由表里的资源路径接在它后面。
     */
    public BaseHybridWebViewClient withPackageFolder(String packageFolderPath) {
        setOfficialPath(packageFolderPath);
        return this;
    }

    /**
     * Bridges the URL-only callback to the parent's interception; a null result lets the web view
     * load the URL itself.
     */
    @Override
    public WebResourceResponse shouldInterceptUrlRequest(WebView webView, String url) {
        return shouldInterceptRequest(webView, url);
    }

    /**
     * The request-with-extras callback goes to the matching parent overload with the same
     * arguments.
     */
    @Override
    public WebResourceResponse shouldInterceptRequestWithExtras(WebView webView, WebResourceRequest request, Bundle bundle) {
        return shouldInterceptRequest(webView, request, bundle);
    }
}
