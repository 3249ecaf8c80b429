/*
 * A single callback through which a handler tells the hosting page whether the web page must
 * refresh.
 */
package lib.shared.x5.bridge;

/**
 * 承载网页的页面：处理者跳到原生页前告诉它回来时是否要让网页刷新。
 */
public interface BridgeHost {
    void setNeedRefresh(boolean needRefresh);
}
