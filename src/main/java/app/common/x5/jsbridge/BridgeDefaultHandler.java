/*
 * Catches bridge messages from the page that no registered handler took, logs their data, and
 * hands them on to the parent handler to answer.
 */
package app.common.x5.jsbridge;

import cn.ralvonia.api.utils.LogUtils;

import com.ralvonia.x5.jsbridge.CallBackFunction;
import com.ralvonia.x5.jsbridge.DefaultHandler;

/**
 * 桥页面的默认处理者：网页发来没有处理者的消息时记一条日志，回空应答。
 */
public class BridgeDefaultHandler extends DefaultHandler {
    private static final String TAG = "BridgeDefaultHandler";

    @Override
    public void handler(String data, CallBackFunction function) {
        LogUtils.i(TAG, "unhandled bridge message: " + data);
        super.handler(data, function);
    }
}
