/*
 * Routes links in the app's custom scheme and tel: links to Android activities, loads every other
 * link in the same view, and stops pages that fail or take too long. onPageStarted posts the start
 * of a 30-second Timer for the URL. That timer stops loading if progress is still below 100, and
 * onPageFinished cancels it. Errors, a missing network and about:blank all call
 * stopLoadingAndCancelTimers, which stops the view and cancels every timer. destroy prevents new
 * timers and cancels the running ones.
 */
package com.ralvonia.x5;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.api.utils.NetUtils;
import cn.ralvonia.api.utils.WeakHandler;

import com.ralvonia.core.context.ContextManager;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class X5WebViewClient extends WebViewClient {
    /**
     * onPageFinished treats a finished load of this URL as a signal to stop everything.
     */
    public final String ABOUT_BLANK = "about:blank";

    private static final String RALVONIA_SCHEME = "ralvonia://";
    private static final String TEL_SCHEME = "tel:";

    /**
     * 30 * 1000 ms, which is 30 seconds.
     */
    private static final long PAGE_TIMEOUT_MILLIS = 30 * 1000;

    /**
     * The running timeout timer, keyed by URL. Starting a timer cancels the earlier ones.
     */
    private HashMap<String, Timer> timers = new HashMap<>();
    /**
     * Timer tasks run on a Timer thread and post their work through this handler instead of
     * touching the view directly.
     */
    private WeakHandler handler = new WeakHandler();
    private WebView webView;
    /**
     * Set by destroy and checked before any new timer starts.
     */
    private boolean destroyed;

    public X5WebViewClient(WebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith(RALVONIA_SCHEME)) {
            Intent intent = new Intent();
            //host要小写，path 与 query 保留原样
            Uri uri = Uri.parse(url);
            String authority = uri.getEncodedAuthority();
            // Only the authority is lowercased: a custom-scheme link with authority Home becomes
            // home, while path and query keep their case. A null authority leaves the URI
            // unchanged.
            intent.setData(authority == null ? uri : uri.buildUpon().encodedAuthority(authority.toLowerCase()).build());
            // The activity is started from the app context, not from an activity, and that
            // requires NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // An intent with no matching activity is dropped silently, yet the link is still
            // reported as handled.
            if (ContextManager.getContext().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                try {
                    ContextManager.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LogUtils.e("activity not found with " + url, e);
                }
            }
            // Returning true keeps the web view from trying to load the custom scheme itself.
            return true;
        } else if (!TextUtils.isEmpty(url) && url.startsWith(TEL_SCHEME)) {
            // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                ContextManager.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogUtils.e("activity not found with " + url, e);
            }
            return true;
        }
        // Every other URL loads in this same view, and returning true keeps that load under this
        // client's control.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // With no network, loading stops before the base callback runs and no timer is started.
        if (!NetUtils.isNetAvailable(ContextManager.getContext())) {
            stopLoadingAndCancelTimers();
            return;
        }
        super.onPageStarted(view, url, favicon);
        //在主线程启动超时定时器
        handler.post(() -> startTimeoutTimer(url));
    }

    /**
     * 启动超时定时器
     */
    private void startTimeoutTimer(String url) {
        // After destroy, no new timer is created, even if a posted start runs late.
        if (destroyed) {
            return;
        }
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(() -> {
                    // If progress is still below 100 after 30 seconds, the page counts as timed
                    // out; a finished page is left alone.
                    if (webView.getProgress() < 100) {
                        stopLoadingAndCancelTimers();
                    }
                });
            }
        };
        for (Timer oldTimer : timers.values()) {
            oldTimer.cancel();
        }
        timers.clear();
        // Each page gets a fresh Timer, and each Timer keeps its own background thread until it is
        // cancelled.
        Timer timer = new Timer();
        //30s后检查页面是否加载完成
        timer.schedule(timerTask, PAGE_TIMEOUT_MILLIS);
        // Keyed by the started URL; onPageFinished must receive the same string to find and cancel
        // it.
        timers.put(url, timer);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        LogUtils.d("Url is finished, url:" + url);
        // Finishing about:blank stops loading and clears every timer, not only its own.
        if (TextUtils.equals(ABOUT_BLANK, url)) {
            stopLoadingAndCancelTimers();
        }
        try {
            // When no timer is stored for this URL, get returns null and the resulting exception
            // is only logged; remove runs either way.
            timers.get(url).cancel();
        } catch (Exception e) {
            LogUtils.w("close Timer failed! url:" + url);
        } finally {
            timers.remove(url);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Only the log line depends on API 23 or later; loading stops on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LogUtils.e("Receive error when load \"" + request.getUrl() + "\",error code:" + error.getErrorCode() + "," + error.getDescription());
        }
        stopLoadingAndCancelTimers();
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        LogUtils.d("load resource:" + url);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // The request URL is read only on API 21 or later, so the favicon exemption applies only
        // there; older versions stop on any HTTP error.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LogUtils.e("Receive http error when load \"" + request.getUrl() + "\",error code:" + errorResponse.getStatusCode());
            //部分服务器不具备favicon.ico 不应停止加载
            if (isFaviconUrl(request.getUrl().toString())) {
                return;
            }
        }
        stopLoadingAndCancelTimers();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        LogUtils.e("Receive http error when load \"" + failingUrl + "\",error code:" + errorCode + "," + description);
        //部分服务器不具备favicon.ico 不应停止加载
        if (isFaviconUrl(failingUrl)) {
            return;
        }
        stopLoadingAndCancelTimers();
    }

    /**
     * url是否为favicon的url
     */
    private boolean isFaviconUrl(String url) {
        // Matches by suffix only: a path ending in /favicon.ico matches, but one ending in
        // /favicon.ico?v=2 does not.
        return !TextUtils.isEmpty(url) && url.endsWith("/favicon.ico");
    }

    /**
     * 页面错误或者超时，结束所有的Timer、停止加载
     */
    private void stopLoadingAndCancelTimers() {
        // Acts on the web view given to the constructor, not on the view passed into the callback.
        webView.stopLoading();
        for (Timer timer : timers.values()) {
            timer.cancel();
        }
        timers.clear();
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Delegates to the base class, so SSL errors get its default handling.
        super.onReceivedSslError(view, sslErrorHandler, sslError);
    }

    public void destroy() {
        // Blocks later startTimeoutTimer calls; the cancelled timers stay in the map.
        destroyed = true;
        if (timers == null) {
            return;
        }
        for (Map.Entry<String, Timer> entry : timers.entrySet()) {
            entry.getValue().cancel();
        }
    }
}
