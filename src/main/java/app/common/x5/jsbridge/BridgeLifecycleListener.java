/*
 * Declares one callback that sets or clears the host page's pending-resume flag.
 */
package app.common.x5.jsbridge;

/**
 * 承载桥网页的页面：网页跳到原生页时置上，页面回到前台时据此通知网页刷新。
 */
public interface BridgeLifecycleListener {
    void setPendingResume(boolean pendingResume);
}
