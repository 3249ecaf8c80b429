package com.ralvonia.x5.jsbridge;

/**
 * 页面调用原生时按 handlerName 找到的处理者；处理完可经 function 把结果回给页面（function 可能为 null）。
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
