/*
 * Routes each WebView callback of a bridge page to up to two observers, in one of three shapes.
 * Decision callbacks ask clientCallback, then listener, and stop at the first true; the default
 * runs only when neither says true. Intercept callbacks take the first non-null response.
 * Notification callbacks run the default first and then tell both observers. onPageStarted is the
 * exception: both observers are always asked. The three fields are set after construction and
 * cleared by release, after which each callback falls back to its default.
 */
package app.common.x5.jsbridge;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import com.ralvonia.x5.jsbridge.BridgeWebViewClientListener;
import com.ralvonia.x5.jsbridge.TbsBridgeWebView;
import com.tencent.smtt.export.external.interfaces.ClientCertRequest;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import sdk.core.web.bridge.WebViewClientCallback;

/**
 * 桥网页的 WebViewClient：每个回调先问页面给的 clientCallback（setJKBridgeWebViewClientListener），再问承载页面的
 * listener（setBridgeWebViewClientListener），都没处理才走默认；页面加载完时让网页装上桥脚本并发出排队的消息。
 */
public class BridgeWebViewClient extends WebViewClient {
    /**
     * Kept only for onPageFinished; it is null after release, and that method checks for null.
     */
    private TbsBridgeWebView webView;
    /**
     * Asked second in every callback; it may stay null, and each use checks it.
     */
    private BridgeWebViewClientListener listener;
    /**
     * Asked first in every callback; two of its intercept methods carry other names than the
     * overrides they serve.
     */
    private WebViewClientCallback clientCallback;

    /**
     * Only the view is needed up front; until the setters run, both observers are null and each
     * callback behaves as the default.
     */
    public BridgeWebViewClient(TbsBridgeWebView webView) {
        this.webView = webView;
    }

    /**
     * Replaces the earlier listener; null turns this observer off.
     */
    public void setListener(BridgeWebViewClientListener listener) {
        this.listener = listener;
    }

    public void setClientCallback(WebViewClientCallback clientCallback) {
        this.clientCallback = clientCallback;
    }

    /** 页面销毁时放开网页与两个监听，之后的回调都走默认 */
    public void release() {
        webView = null;
        listener = null;
        clientCallback = null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A true from clientCallback returns at once, so listener is not asked and the WebView
        // does not load the URL; e.g. clientCallback false and listener true gives true, with both
        // asked.
        if (clientCallback != null && clientCallback.shouldOverrideUrlLoading(view, url)) {
            return true;
        }
        if (listener != null && listener.shouldOverrideUrlLoading(view, url)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Both observers run even when the first returns true; handled is their OR, so with
        // clientCallback true and listener false both are called and only the default is skipped.
        boolean handled = clientCallback != null && clientCallback.onPageStarted(view, url, favicon);
        if (listener != null && listener.onPageStarted(view, url, favicon)) {
            handled = true;
        }
        if (!handled) {
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The default runs first, then the view's bridge page-finished step, then the observers,
        // so each observer runs after that step for this page.
        super.onPageFinished(view, url);
        if (webView != null) {
            webView.onBridgePageFinished();
        }
        if (clientCallback != null) {
            clientCallback.onPageFinished(view, url);
        }
        if (listener != null) {
            listener.onPageFinished(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Errors are reported to all three in turn: default, clientCallback, listener; none can
        // keep the others from hearing it.
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (clientCallback != null) {
            clientCallback.onReceivedError(view, errorCode, description, failingUrl);
        }
        if (listener != null) {
            listener.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        if (clientCallback != null) {
            clientCallback.onReceivedHttpError(view, request, errorResponse);
        }
        if (listener != null) {
            listener.onReceivedHttpError(view, request, errorResponse);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Whichever observer returns true first is left holding handler; with neither true,
        // handler goes to the default.
        if (clientCallback != null && clientCallback.onReceivedSslError(view, handler, error)) {
            return;
        }
        if (listener != null && listener.onReceivedSslError(view, handler, error)) {
            return;
        }
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // First non-null wins: clientCallback's shouldInterceptUrlRequest, then listener, then the
        // default; e.g. clientCallback null and listener returning a response gives that response,
        // and the default is never asked.
        WebResourceResponse response = clientCallback != null ? clientCallback.shouldInterceptUrlRequest(view, url) : null;
        if (response == null && listener != null) {
            response = listener.shouldInterceptRequest(view, url);
        }
        return response != null ? response : super.shouldInterceptRequest(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        WebResourceResponse response = clientCallback != null ? clientCallback.shouldInterceptRequest(view, request) : null;
        if (response == null && listener != null) {
            response = listener.shouldInterceptRequest(view, request);
        }
        return response != null ? response : super.shouldInterceptRequest(view, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request, Bundle bundle) {
        // The bundle form maps to shouldInterceptRequestWithExtras on clientCallback, while
        // listener gets the overload with the bundle.
        WebResourceResponse response = clientCallback != null ? clientCallback.shouldInterceptRequestWithExtras(view, request, bundle) : null;
        if (response == null && listener != null) {
            response = listener.shouldInterceptRequest(view, request, bundle);
        }
        return response != null ? response : super.shouldInterceptRequest(view, request, bundle);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        // Same notify order as the error callbacks; each loaded resource reaches both observers
        // after the default.
        super.onLoadResource(view, url);
        if (clientCallback != null) {
            clientCallback.onLoadResource(view, url);
        }
        if (listener != null) {
            listener.onLoadResource(view, url);
        }
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        if (clientCallback != null) {
            clientCallback.doUpdateVisitedHistory(view, url, isReload);
        }
        if (listener != null) {
            listener.doUpdateVisitedHistory(view, url, isReload);
        }
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        // A true answer leaves dontResend and resend to that observer; only with neither true do
        // the two messages reach the default.
        if (clientCallback != null && clientCallback.onFormResubmission(view, dontResend, resend)) {
            return;
        }
        if (listener != null && listener.onFormResubmission(view, dontResend, resend)) {
            return;
        }
        super.onFormResubmission(view, dontResend, resend);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        // Same first-true rule: listener and the default see the auth request only if the
        // observers before them returned false.
        if (clientCallback != null && clientCallback.onReceivedHttpAuthRequest(view, handler, host, realm)) {
            return;
        }
        if (listener != null && listener.onReceivedHttpAuthRequest(view, handler, host, realm)) {
            return;
        }
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        // The certificate request follows the same first-true order as the SSL and auth callbacks.
        if (clientCallback != null && clientCallback.onReceivedClientCertRequest(view, request)) {
            return;
        }
        if (listener != null && listener.onReceivedClientCertRequest(view, request)) {
            return;
        }
        super.onReceivedClientCertRequest(view, request);
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        super.onScaleChanged(view, oldScale, newScale);
        if (clientCallback != null) {
            clientCallback.onScaleChanged(view, oldScale, newScale);
        }
        if (listener != null) {
            listener.onScaleChanged(view, oldScale, newScale);
        }
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        // A true from either observer reports the key as handled by the app; listener is asked
        // only when clientCallback returns false.
        if (clientCallback != null && clientCallback.shouldOverrideKeyEvent(view, event)) {
            return true;
        }
        if (listener != null && listener.shouldOverrideKeyEvent(view, event)) {
            return true;
        }
        return super.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        super.onUnhandledKeyEvent(view, event);
        if (clientCallback != null) {
            clientCallback.onUnhandledKeyEvent(view, event);
        }
        if (listener != null) {
            listener.onUnhandledKeyEvent(view, event);
        }
    }

    @Override
    public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
        // The default runs before either observer gets cancelMsg and continueMsg.
        super.onTooManyRedirects(view, cancelMsg, continueMsg);
        if (clientCallback != null) {
            clientCallback.onTooManyRedirects(view, cancelMsg, continueMsg);
        }
        if (listener != null) {
            listener.onTooManyRedirects(view, cancelMsg, continueMsg);
        }
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        // Last notify callback; it keeps the same default, clientCallback, listener order.
        super.onReceivedLoginRequest(view, realm, account, args);
        if (clientCallback != null) {
            clientCallback.onReceivedLoginRequest(view, realm, account, args);
        }
        if (listener != null) {
            listener.onReceivedLoginRequest(view, realm, account, args);
        }
    }
}
