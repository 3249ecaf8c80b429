/*
 * Only adds constructors that pass no argument, a callback or a looper through to WeakHandler.
 */
package app.base.common.util;

import android.os.Handler;
import android.os.Looper;

import cn.ralvonia.api.utils.WeakHandler;

/**
 * 主线程 Handler（延时刷新、节流、计时）
 */
public class ViewState extends WeakHandler {

    public ViewState() {
        super();
    }

    public ViewState(Handler.Callback callback) {
        super(callback);
    }

    public ViewState(Looper looper) {
        super(looper);
    }
}
