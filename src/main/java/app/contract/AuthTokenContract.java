/*
 * The presenter starts identity-card auth, and the view receives the token, an error message or
 * success, with loading hooks from LoadingView.
 */
package app.contract;

import app.callback.LoadingView;

import cn.ralvonia.hospital.model.AuthTokenInfo;

import com.ralvonia.mvp.presenter.BasePresenter;

/**
 * 文件描述：身份证信息识别的契约接口
 */
public interface AuthTokenContract {

    /**
     * Both constants are implicitly public static final and are shared by anything that implements
     * or names this interface.
     */
    int AUTH_BIZ_CODE = 20010013;
    String EXTRA_AUTH_BIZ_ID = "extra_auth_bizid";

    /**
     * 身份证信息识别的presenter接口
     */
    interface AuthTokenPresenter extends BasePresenter {

        void startAuth();

    }

    /**
     * 身份证信息识别的View接口
     */
    interface AuthTokenView extends LoadingView {

        void showAuthToken(AuthTokenInfo data);

        void showAuthError(String msg);

        void onAuthSuccess();

    }

}
