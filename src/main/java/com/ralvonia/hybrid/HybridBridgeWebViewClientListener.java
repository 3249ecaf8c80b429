/*
 * Serves WebView requests from local files when a route table maps the request's URL path to a
 * bundled resource; any other request is loaded normally. All three shouldInterceptRequest
 * overloads funnel into interceptLocalResource. That method looks the path up in the HybridRoute,
 * resolves the mapped path under officialPath and streams the file back, with a MIME type guessed
 * from its extension. Returning null hands the request back to the WebView. Every other callback
 * is empty or returns false. setHybridRoute must be called before any request can be intercepted.
 */
package com.ralvonia.hybrid;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.MimeTypeMap;

import androidx.annotation.Nullable;

import cn.ralvonia.api.utils.LogUtils;

import com.ralvonia.x5.jsbridge.BridgeWebViewClientListener;
import com.tencent.smtt.export.external.interfaces.ClientCertRequest;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * BridgeWebViewClient监听器
 */
public class HybridBridgeWebViewClientListener implements BridgeWebViewClientListener {

    /**
     * Maps URL paths to resource paths. When it is null or empty, nothing is intercepted. It is
     * protected so subclasses can read it.
     */
    protected HybridRoute route;

    /**
     * The folder prefix joined to each mapped path by plain string concatenation. Any separator
     * must therefore come from this value or from the route's paths.
     */
    private String officialPath;

    public void setHybridRoute(HybridRoute route) {
        this.route = route;
    }

    /**
     * Returns this so the call can be chained.
     */
    public HybridBridgeWebViewClientListener setOfficialPath(String officialPath) {
        this.officialPath = officialPath;
        return this;
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent keyEvent) {
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return false;
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest resourceRequest) {
        // The full URL is taken here, but only its path is used for the lookup.
        String url = resourceRequest.getUrl().toString();
        return interceptLocalResource(url);
    }

    private WebResourceResponse interceptLocalResource(String url) {
        // With no routes, every request goes to the network.
        if (route == null || route.getItems() == null || route.getItems().isEmpty()) {
            return null;
        }
        try {
            Uri uri = Uri.parse(url);
            // Host and query are ignored. For example, a URL with path /app/index.js and query
            // ?v=2 looks up "/app/index.js" on any host.
            String urlPath = uri.getPath();
            String resPath = route.getItems().get(urlPath);
            if (!TextUtils.isEmpty(resPath)) {
                // The mapped value is parsed as a URI and reduced to its path before being
                // appended. For example, officialPath "/data/pkg" and value "/js/a.js" give
                // "/data/pkg/js/a.js".
                String localPath = Uri.parse(resPath).getPath();
                String loadPath = officialPath + localPath;

                File file = new File(loadPath);
                // A missing file or a directory falls through to a normal web load instead of
                // failing.
                if (file.exists() && !file.isDirectory()) {
                    String extension = MimeTypeMap.getFileExtensionFromUrl(loadPath);
                    // The MIME type is null for an unknown extension and is passed on unchanged.
                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    Log.d("HybridWebViewClient", "load " + url + " with " + "native");
                    // The stream is opened here and handed to the WebView inside the response. The
                    // encoding is always "utf-8", whatever the file type.
                    return new WebResourceResponse(mimeType, "utf-8", new FileInputStream(file));
                }
            }
        } catch (IOException e) {
            LogUtils.e(e);
        }
        // Reached both on a route miss and after a logged error. Returning null lets the WebView
        // load the URL itself.
        LogUtils.d("HybridWebViewClient", "load " + url + " with " + "web");
        return null;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest resourceRequest, Bundle bundle) {
        // The Bundle argument is ignored, so this overload behaves like the others.
        String url = resourceRequest.getUrl().toString();
        return interceptLocalResource(url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        return interceptLocalResource(url);
    }

    //<editor-fold desc="On Methods">

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest resourceRequest, WebResourceResponse resourceResponse) {

    }

    @Override
    public boolean onReceivedClientCertRequest(WebView webView, ClientCertRequest clientCertRequest) {
        return false;
    }

    @Override
    public void onReceivedError(WebView webView, int i, String s, String s1) {

    }

    @Override
    public boolean onPageStarted(WebView webView, String s, Bitmap bitmap) {
        return false;
    }

    @Override
    public void onPageFinished(WebView webView, String s) {

    }

    @Override
    public boolean onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        return false;
    }

    @Override
    public boolean onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String s, String s1) {
        return false;
    }

    @Override
    public void onUnhandledKeyEvent(WebView webView, KeyEvent keyEvent) {

    }

    @Override
    public void onLoadResource(WebView webView, String s) {

    }

    @Override
    public boolean onFormResubmission(WebView webView, Message message, Message message1) {
        return false;
    }

    @Override
    public void doUpdateVisitedHistory(WebView webView, String s, boolean b) {

    }

    @Override
    public void onScaleChanged(WebView webView, float v, float v1) {

    }

    @Override
    public void onTooManyRedirects(WebView webView, Message message, Message message1) {

    }

    @Override
    public void onReceivedLoginRequest(WebView webView, String s, String s1, String s2) {

    }

    @Override
    public void onDetectedBlankScreen(String s, int i) {

    }
    //</editor-fold>

}
