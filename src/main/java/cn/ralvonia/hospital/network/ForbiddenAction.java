/*
 * Turns an Rx error into a message for an ErrorMsgListener. For a ResponseException with a status
 * whose code handleForbiddenCode accepts, no message is sent. With no status, or another code, the
 * exception's own message is passed on. Any other Throwable passes the app's net_error string.
 */
package cn.ralvonia.hospital.network;

import cn.ralvonia.hospital.JKApplication;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.utils.DoctorForbiddenUtils;

import com.ralvonia.bj.network.impl.responses.BaseResponse;

import rx.functions.Action1;

public class ForbiddenAction implements Action1<Throwable> {

    public interface ErrorMsgListener {
        void call(String errorMsg);
    }

    /**
     * May be null, in which case every error is absorbed without a message.
     */
    private ErrorMsgListener errorListener;

    public ForbiddenAction(ErrorMsgListener errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public void call(Throwable throwable) {
        if (throwable instanceof com.ralvonia.bj.network.exception.ResponseException) {
            BaseResponse.Status status = ((com.ralvonia.bj.network.exception.ResponseException) throwable).getStatus();
            if (status == null || !DoctorForbiddenUtils.handleForbiddenCode(status.getCode())) {
                if (errorListener != null) {
                    errorListener.call(throwable.getMessage());
                }
            }
        } else {
            if (errorListener != null) {
                errorListener.call(JKApplication.getJKApplicationContext().getString(R.string.net_error));
            }
        }
    }

}
