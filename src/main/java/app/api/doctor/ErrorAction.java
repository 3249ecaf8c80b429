/*
 * RxJava error handler that turns a Throwable into a message for a listener. A server response
 * error is dropped silently when the forbidden-code handler takes its status code. Any other
 * response error passes on its own message, and every other throwable becomes the generic
 * network-error string.
 */
package app.api.doctor;

import cn.ralvonia.hospital.JKApplication;
import cn.ralvonia.hospital.utils.DoctorForbiddenUtils;

import com.ralvonia.bj.network.exception.ResponseException;
import com.ralvonia.bj.network.impl.responses.BaseResponse;
import com.ralvonia.x5.R;

public class ErrorAction implements rx.functions.Action1<Throwable> {
    private ErrorMessageListener listener;

    public ErrorAction(ErrorMessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void call(Throwable throwable) {
        if (throwable instanceof ResponseException) {
            BaseResponse.Status status = ((ResponseException) throwable).getStatus();
            if (status != null && DoctorForbiddenUtils.handleForbiddenCode(status.getCode())) {
                return;
            }
            // The listener is optional, and with none the error is simply ignored.
            if (listener != null) {
                listener.onErrorMessage(throwable.getMessage());
            }
        } else {
            if (listener != null) {
                listener.onErrorMessage(JKApplication.getGlobalContext().getString(R.string.net_error));
            }
        }

    }

    public interface ErrorMessageListener{
        void onErrorMessage(String errorMessage);


    }
}
