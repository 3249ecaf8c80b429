/*
 * Starts face verification: the presenter fetches a verification token and the view receives it.
 * The shared constants name intent extras and a request code for the auth guide.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.iview.IProgressBarView;
import cn.ralvonia.hospital.model.AuthTokenInfo;

import com.ralvonia.mvp.presenter.BasePresenter;

public interface AuthContract {

    interface IView extends IProgressBarView {
        void getRealfaceVerifyTokenSuccess(AuthTokenInfo authTokenInfo);
    }

    interface IPresenter extends BasePresenter {
        void getRealfaceVerifyToken();
    }

    /**
     * Intent extra keys, used as plain strings so sender and receiver must spell them identically.
     */
    String EXTRA_FROM_NOTICE = "extra_from_notice";
    /**
     * 是否关闭当前页面并将结果返回上一页
     */
    String EXTRA_IS_FINISH_RESULT = "extra_is_finish_result";
    String EXTRA_AUTH_BIZID = "extra_auth_bizid";
    /**
     * Request code 101 identifies the auth guide's result when it returns to the launching screen.
     */
    int REQUEST_CODE_AUTH_GUIDE = 101;
}
