/*
 * Has a single method, so a handler can be given this callback as a lambda.
 */
package lib.core.webview.bridge;

/**
 * 承载桥网页的页面片段：处理者跳到原生页前告诉它回来时是否要让网页刷新。
 */
public interface JKBridgeCallback {
    void setNeedRefresh(boolean needRefresh);
}
