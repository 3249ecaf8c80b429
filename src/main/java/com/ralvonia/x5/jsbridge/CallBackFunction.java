package com.ralvonia.x5.jsbridge;

/**
 * 页面与原生之间一次调用的应答：收到对方回传的数据（JSON 字符串，可能为 null）。
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
