/*
 * Callbacks a host page may implement to follow or take over the bridge WebView's loading events.
 * Each has a default, so an implementer overrides only what it needs. Boolean methods default to
 * false and the request interceptors to null, both meaning not handled, and void methods default
 * to doing nothing.
 */
package com.ralvonia.x5.jsbridge;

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
 * 承载页面对桥网页加载过程的监听：返回 true 的表示已处理，桥不再做默认处理；返回 null 的响应表示交给网页自己加载。
 */
public interface BridgeWebViewClientListener {
    /**
     * Returning true marks the URL as handled by the host, so the bridge does not load it itself.
     */
    default boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return false;
    }

    default boolean onPageStarted(WebView webView, String url, Bitmap favicon) {
        return false;
    }

    default void onPageFinished(WebView webView, String url) {
    }

    default void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
    }

    default void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
    }

    /**
     * Returning true means the host decides through the given SslErrorHandler; false keeps the
     * bridge's default handling.
     */
    default boolean onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        return false;
    }

    default boolean shouldOverrideKeyEvent(WebView webView, KeyEvent event) {
        return false;
    }

    /**
     * There are three interceptor forms: by request, by request with a Bundle, and by plain URL.
     * Null lets the web view load the resource itself.
     */
    default WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        return null;
    }

    default WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request, Bundle bundle) {
        return null;
    }

    default WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        return null;
    }

    default boolean onReceivedClientCertRequest(WebView webView, ClientCertRequest request) {
        return false;
    }

    default boolean onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler handler, String host, String realm) {
        return false;
    }

    default void onUnhandledKeyEvent(WebView webView, KeyEvent event) {
    }

    default void onLoadResource(WebView webView, String url) {
    }

    default boolean onFormResubmission(WebView webView, Message dontResend, Message resend) {
        return false;
    }

    default void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
    }

    default void onScaleChanged(WebView webView, float oldScale, float newScale) {
    }

    default void onTooManyRedirects(WebView webView, Message cancelMsg, Message continueMsg) {
    }

    default void onReceivedLoginRequest(WebView webView, String realm, String account, String args) {
    }

    /**
     * Unlike the other methods it gets no WebView, only the URL and a status code; the default
     * ignores it.
     */
    default void onDetectedBlankScreen(String url, int status) {
    }
}
