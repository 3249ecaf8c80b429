package lib.shared.x5.bridge;

import com.ralvonia.x5.jsbridge.CallBackFunction;

/**
 * 新写法的应答回调：onResult 收到对方回传的数据；作为 CallBackFunction 传给 TbsBridgeWebView 时由 onCallBack 转过来。
 */
public interface CallBack extends CallBackFunction {
    void onResult(String data);

    @Override
    default void onCallBack(String data) {
        onResult(data);
    }
}
