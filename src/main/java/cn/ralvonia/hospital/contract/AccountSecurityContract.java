/*
 * Defines the account security screen's contract. The presenter fetches real-name status and
 * account-destroy info, and each result comes back through its own success callback. Two shared
 * string constants label the authentication types.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.model.DestroyInfo;
import cn.ralvonia.hospital.model.FindRealNameStatusInfo;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

public interface AccountSecurityContract {
    String TYPE_THREE_AUTH = "1";
    String TYPE_ID_CARD_WAIT = "2";

    interface IView extends IBaseView {
        /**
         * Carries the same needJump flag that Presenter.findRealNameStatus takes, so the view
         * receives it alongside the status.
         */
        void findRealNameStatusSuccess(FindRealNameStatusInfo statusRealNameInfo, boolean needJump);

        void queryDestroyInfoSuccess(DestroyInfo destroyInfo);
    }

    interface Presenter extends BasePresenter {
        void findRealNameStatus(boolean needJump);

        void queryDestroyInfo();
    }
}
