/*
 * WebViewClient callbacks a page passes to the bridge web view, each with a do-nothing default, so
 * an implementation overrides only the events it needs. Boolean methods return false by default,
 * leaving the bridge's own handling in place; response methods return null by default, so the web
 * view loads the resource itself.
 */
package sdk.core.web.bridge;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import com.tencent.smtt.export.external.interfaces.ClientCertRequest;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

/**
 * 页面给桥网页的 WebViewClient 回调：返回 true 的表示已处理，桥不再做默认处理；返回 null 的响应表示交给网页自己加载。
 */
public interface WebViewClientCallback {
    /**
     * True keeps the URL from loading in the web view; the default false lets it load.
     */
    default boolean shouldOverrideUrlLoading(WebView webview, String url) {
        return false;
    }

    /**
     * Returns a boolean, unlike the platform callback; false keeps the bridge's default page-start
     * handling.
     */
    default boolean onPageStarted(WebView webview, String url, Bitmap favicon) {
        return false;
    }

    default void doUpdateVisitedHistory(WebView webview, String url, boolean isReload) {
    }

    default void onPageFinished(WebView webview, String url) {
    }

    default void onLoadResource(WebView webview, String url) {
    }

    /**
     * The three interception callbacks cover a request object, a plain URL and a request with
     * extras; BaseHybridWebViewClient overrides the latter two to serve package files.
     */
    default WebResourceResponse shouldInterceptRequest(WebView webview, WebResourceRequest request) {
        return null;
    }

    default WebResourceResponse shouldInterceptUrlRequest(WebView webview, String url) {
        return null;
    }

    default WebResourceResponse shouldInterceptRequestWithExtras(WebView webView, WebResourceRequest request, Bundle bundle) {
        return null;
    }

    /**
     * A blank page was detected for url, with a status code.
     */
    default void onDetectedBlankScreen(String url, int status) {
    }

    default void onReceivedHttpError(WebView webview, WebResourceRequest request, WebResourceResponse errorResponse) {
    }

    default void onReceivedLoginRequest(WebView webView, String realm, String account, String args) {
    }

    /**
     * Returning true means the resubmission messages are handled here.
     */
    default boolean onFormResubmission(WebView webView, Message dontResend, Message resend) {
        return false;
    }

    default void onTooManyRedirects(WebView webView, Message cancelMsg, Message continueMsg) {
    }

    /**
     * The default false leaves the SSL error to the bridge's own handling; true means this
     * callback dealt with the handler.
     */
    default boolean onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        return false;
    }

    default void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
    }

    default void onScaleChanged(WebView webView, float oldScale, float newScale) {
    }

    /**
     * True takes the key event away from the web view.
     */
    default boolean shouldOverrideKeyEvent(WebView webView, KeyEvent event) {
        return false;
    }

    /**
     * True means this callback dealt with the certificate request.
     */
    default boolean onReceivedClientCertRequest(WebView webView, ClientCertRequest request) {
        return false;
    }

    default void onUnhandledKeyEvent(WebView webView, KeyEvent event) {
    }

    /**
     * True means this callback answered the HTTP auth handler.
     */
    default boolean onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler handler, String host, String realm) {
        return false;
    }
}
