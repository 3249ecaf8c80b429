/*
 * An IMCallback whose success method does nothing with the value it receives.
 */
package lib.kit.chat.callback;

import app.im.sdk.client.listener.IMCallback;

/**
 * IM 回调：调用方不关心结果时传入，成功与失败都不做处理
 */
public class EmptyIMCallback<T> implements IMCallback<T> {

    @Override
    public void onSuccess(T t) {
    }
}
