/*
 * Declares phone login and phone binding, with a view for the sent code, the countdown and the
 * login result. A separate pair handles ID card picture upload and real-name checks.
 */
package app.contract;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.ui.window.ShowProgressDialog;
import lib.base.mvp.view.BaseView;

public interface LoginContract {
    interface LoginView extends BaseView {
        void onCodeSent(String tip);

        void onLoginError(String message);

        void onLoginSuccess();

        void showCountdown(String phone, int time);
    }

    interface LoginPresenter extends BasePresenter {

        void bindPhone(String phone, String code, String s);

        /**
         * The argument order differs from bindPhone: here the code comes before the phone.
         */
        void login(String code, String phone, String state, String s);
    }

    /**
     * ID card upload and real-name check.
     */
    interface Presenter extends BasePresenter {

        void uploadPic(String userId, String picType, String token, String path);

        void verifyRealName(String name, String idCard, String phoneNo);
    }

    interface UploadView extends BaseView {

        void showLoading(String msg);

        /**
         * Closes the dialog that showLoading opened.
         */
        default void dismissLoading() {
            // The default calls the static ShowProgressDialog and uses no state of the
            // implementing view.
            ShowProgressDialog.dismiss();
        }

        void onUploadSuccess(String url, int type);

        void onDataError(String msg);

        void onSubmitSuccess();

        void onSubmitError(String msg);
    }
}
