/*
 * Contract for loading user info: one presenter request, with the view told of success, where the
 * data is an untyped Object, or of failure.
 */
package cn.ralvonia.hospital.contract;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

public interface AlipayContract {
    interface IView extends IBaseView {
        void viewGetUserInfoFailure();

        void viewGetUserInfoSuccess(Object data);
    }

    interface Presenter extends BasePresenter {
        void getUserInfo();
    }
}
