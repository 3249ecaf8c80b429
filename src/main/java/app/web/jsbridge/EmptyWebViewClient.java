/*
 * Implements WebViewClientCallback for the com.tencent.smtt WebView with inert defaults. The only
 * active hook is shouldOverrideUrlLoading, which asks WebUrlHelper whether the URL is an in-app
 * link. Every other boolean hook returns false, the three request-interception hooks return null,
 * and all the void hooks have empty bodies.
 */
package app.web.jsbridge;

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

import sdk.core.web.bridge.WebViewClientCallback;

public class EmptyWebViewClient implements WebViewClientCallback {
	@Override
	public boolean shouldOverrideUrlLoading(WebView webview, String url) {
		// When handleInAppLink claims the link, returning true stops the WebView from loading it;
		// any other URL is left to load normally.
		if (WebUrlHelper.isInterceptUrl(webview, url)) {
			return true;
		}

		return false;
	}

	@Override
	public boolean onPageStarted(WebView webview, String url, Bitmap favicon) {
		return false;
	}

	@Override
	public void doUpdateVisitedHistory(WebView webview, String url, boolean isReload) {

	}

	@Override
	public void onPageFinished(WebView webview, String url) {

	}

	@Override
	public void onLoadResource(WebView webview, String url) {

	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView webview, WebResourceRequest request) {
		// A null response means nothing is supplied here, so the WebView fetches the resource
		// itself.
		return null;
	}

	@Override
	public WebResourceResponse shouldInterceptUrlRequest(WebView webview, String url) {
		// Same null result for the URL-only variant; the extras variant below behaves the same
		// way.
		return null;
	}

	@Override
	public void onDetectedBlankScreen(String url, int status) {

	}

	@Override
	public void onReceivedHttpError(WebView webview, WebResourceRequest request, WebResourceResponse errorResponse) {

	}

	@Override
	public void onReceivedLoginRequest(WebView webView, String s, String s1, String s2) {

	}

	@Override
	public boolean onFormResubmission(WebView webView, Message message, Message message1) {
		return false;
	}

	@Override
	public void onTooManyRedirects(WebView webView, Message message, Message message1) {

	}

	@Override
	public boolean onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
		return false;
	}

	@Override
	public void onReceivedError(WebView webView, int i, String s, String s1) {

	}

	@Override
	public void onScaleChanged(WebView webView, float v, float v1) {

	}

	@Override
	public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent keyEvent) {
		return false;
	}

	@Override
	public boolean onReceivedClientCertRequest(WebView webView, ClientCertRequest clientCertRequest) {
		return false;
	}

	@Override
	public void onUnhandledKeyEvent(WebView webView, KeyEvent keyEvent) {

	}

	@Override
	public boolean onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String s, String s1) {
		return false;
	}

	@Override
	public WebResourceResponse shouldInterceptRequestWithExtras(WebView webView, WebResourceRequest webResourceRequest, Bundle bundle) {
		return null;
	}
}
