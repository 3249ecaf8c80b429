/*
 * Fallback handler that does nothing but answer with an empty string, and only when a reply
 * function is given.
 */
package com.ralvonia.x5.jsbridge;

/**
 * 页面发来未注册名字（或不带名字）的消息时的处理：不做事，只回一个空应答，页面的回调不会悬着。
 */
public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("");
        }
    }
}
