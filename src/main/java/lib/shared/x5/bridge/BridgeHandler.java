/*
 * Lets page-call handlers implement only handle with a CallBack; the jsbridge entry point handler
 * converts its reply function and delegates to handle.
 */
package lib.shared.x5.bridge;

import com.ralvonia.x5.jsbridge.CallBackFunction;

/**
 * 新写法的页面调用处理者：handle 收到页面数据与应答回调；注册到 TbsBridgeWebView 时经 handler 转过来。
 */
public interface BridgeHandler extends com.ralvonia.x5.jsbridge.BridgeHandler {
    void handle(String data, CallBack callBack);

    @Override
    default void handler(String data, CallBackFunction function) {
        // A null function or one that is already a CallBack is passed by cast; any other function
        // is wrapped so that onResult reaches its onCallBack.
        if (function == null || function instanceof CallBack) {
            handle(data, (CallBack) function);
        } else {
            handle(data, function::onCallBack);
        }
    }
}
