/*
 * Contract of the bridge component that BridgeConfig drives: setup installs the handlers when the
 * web view is created, and the two notify calls run when the page returns to the foreground.
 */
package sdk.core.web.bridge;

import android.app.Activity;

import com.ralvonia.x5.jsbridge.TbsBridgeWebView;

import lib.shared.x5.bridge.BridgeHost;

/**
 * 桥组件：给网页装上 UA、登录信息与全部处理者（setup），页面回到前台时通知网页登录信息与刷新，给地址补 userId。
 */
public interface BridgeComponent {
    /**
     * host receives each handler's request to refresh the web page once the user comes back.
     */
    void setup(TbsBridgeWebView webView, Activity activity, BridgeHost host);

    void notifyLogin(TbsBridgeWebView webView, Activity activity);

    void notifyRefresh(TbsBridgeWebView webView, Activity activity);

    String appendUserId(String targetUrl);
}
