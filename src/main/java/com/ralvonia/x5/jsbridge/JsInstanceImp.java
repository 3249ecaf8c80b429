/*
 * Single method through which a handler sets the host's refresh flag.
 */
package com.ralvonia.x5.jsbridge;

/**
 * 旧写法的承载页面：处理者跳到原生页前告诉它回来时是否要让网页刷新。
 */
public interface JsInstanceImp {
    void setIsRefresh(boolean isRefresh);
}
