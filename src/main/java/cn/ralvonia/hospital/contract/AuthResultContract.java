/*
 * Face-verification result contract: the presenter queries the result by certify id and the view
 * receives the result object or a bare failure.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.iview.IProgressBarView;
import cn.ralvonia.hospital.model.AuthResultInfo;

import com.ralvonia.mvp.presenter.BasePresenter;

public interface AuthResultContract {

    interface IView extends IProgressBarView {
        void getRealfaceVerifyResultSuccess(AuthResultInfo authInfo);

        void getRealfaceVerifyResultFail();
    }

    interface IPresenter extends BasePresenter {
        void getRealfaceVerifyResult(String certifyId);
    }

    /**
     * Intent extra key marking whether the auth guide should also be finished.
     */
    String EXTRA_IS_FINISH_AUTH_GUIDE = "extra_is_finish_auth_guide";

    /**
     * The status code "1" that marks a successful verification.
     */
    String STATE_AUTH_SUCCESS = "1";
}
