/*
 * RxJava subscriber base that turns any request failure into a short toast and leaves only onNext
 * for subclasses to write. Errors are logged first, then shown with the exception's own message or
 * a generic network-error string.
 */
package cn.ralvonia.hospital.network.extra;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.api.utils.ToastUtil;
import cn.ralvonia.hospital.R;

import com.ralvonia.core.context.ContextManager;

import rx.Subscriber;

@Deprecated
public abstract class CallBack<T> extends Subscriber<T> {


    @Override
    public void onCompleted() {

    }

    /**
     * A ResponseException carries a server message fit for display; every other failure gets the
     * localized net_error text.
     */
    @Override
    public void onError(Throwable e) {
        LogUtils.e(LogUtils.Type.NETWORK_LOG, e);
        if (e instanceof ResponseException) {
            ToastUtil.showShort(ContextManager.getContext(), e.getMessage());

        } else {
            ToastUtil.showShort(ContextManager.getContext(), ContextManager.getContext().getString(R.string.net_error));
        }
        // Called by hand so a subclass that overrides onCompleted runs its ending work after
        // errors too.
        onCompleted();
    }

    public abstract void onNext(T t);

}
