/*
 * Contract for setting up the older bridge on a TbsBridgeWebView, adding the user id to URLs, and
 * telling the page about refresh or login.
 */
package com.ralvonia.x5.jsbridge;

import android.app.Activity;

/**
 * 旧写法的桥组件：给网页装上 UA、登录信息与全部处理者，并在页面回到前台时通知网页。
 */
public interface JsBridgeComponent {
    void setJsConfig(TbsBridgeWebView webView, Activity context, JsInstanceImp jsInstance);

    String appendUserId(String url);

    void onRefresh(TbsBridgeWebView webView, Activity context);

    void onLoginNativetoJs(TbsBridgeWebView webView, Activity context);
}
