package app.contract;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

public interface LoginContract {
    interface LoginView extends BaseView {
        void onCodeSent(String tip);

        void onLoginError(String message);

        void onLoginSuccess();

        /**
         * Receives the phone number and an int time value.
         */
        void showCountdown(String phone, int time);
    }

    interface LoginPresenter extends BasePresenter {

        void bindPhone(String phone, String code, String s);

        /**
         * login takes the code before the phone, the reverse of bindPhone's order, so keep
         * arguments in place.
         */
        void login(String code, String phone, String state, String s);
    }
}
