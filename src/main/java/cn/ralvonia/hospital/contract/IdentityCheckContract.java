/*
 * Covers identity checking: the presenter fetches identity detail, fetches a used count and runs
 * real-name authentication, all without arguments. The view gets an IdentityDetail, an
 * IdentityCheckNum or a bare success signal, and only the authentication failure carries a
 * Throwable.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.model.IdentityCheckNum;
import cn.ralvonia.hospital.model.IdentityDetail;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

public interface IdentityCheckContract {
    interface IPresenter extends BasePresenter {
        void getIdentityDetail();

        void getUsedNum();

        void realNameAuthentication();
    }

    interface IView extends IBaseView {
        void viewGetIdentityDetailSuccess(IdentityDetail identityDetail);

        void viewGetIdentityDetailFailure();

        void viewGetUsedNumSuccess(IdentityCheckNum checkNum);

        void viewGetUsedNumFailure();

        void viewRealNameAuthenticationSuccess();

        void viewRealNameAuthenticationFailure(Throwable throwable);
    }
}
