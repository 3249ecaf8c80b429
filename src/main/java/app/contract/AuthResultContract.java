/*
 * Loads a real-name auth result for one inquiry id and shows it or an empty state; the view gets
 * its loading hooks from LoadingView.
 */
package app.contract;

import app.callback.LoadingView;

import cn.ralvonia.hospital.model.AuthResultInfo;

import com.ralvonia.mvp.presenter.BasePresenter;

/**
 * 文件描述：实名认证结果的契约接口
 */
public interface AuthResultContract {

    /**
     * This is a String constant, so compare it with equals rather than ==.
     */
    String AUTH_RESULT_OK = "1";

    /**
     * 实名认证结果的View接口
     */
    interface AuthResultView extends LoadingView {

        void showAuthEmpty();

        void showAuthResult(AuthResultInfo data);
    }

    /**
     * 实名认证结果的presenter接口
     */
    interface AuthResultPresenter extends BasePresenter {

        void loadAuthResult(String inquiryId);
    }
}
