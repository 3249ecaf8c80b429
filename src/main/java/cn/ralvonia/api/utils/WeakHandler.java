/*
 * A plain Handler whose constructors without a Looper bind to the main looper, so it can be
 * created on any thread while its messages and posts still run on the main thread.
 */
package cn.ralvonia.api.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程（或指定 Looper）上的 Handler；持有者销毁时调用 removeCallbacksAndMessages(null) 即可释放
 */
public class WeakHandler extends Handler {

    public WeakHandler() {
        super(Looper.getMainLooper());
    }

    public WeakHandler(Looper looper) {
        super(looper);
    }

    public WeakHandler(Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
    }

    public WeakHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }
}
