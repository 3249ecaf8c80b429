/*
 * Declares account removal info and real-name status loading. A separate real-name presenter
 * checks the status and records whether the account is verified.
 */
package app.contract;

import cn.ralvonia.hospital.model.DestroyInfo;
import cn.ralvonia.hospital.model.FindRealNameStatusInfo;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

public interface RealNameContract {

    String VALUE_1 = "1";
    String VALUE_2 = "2";

    interface View extends BaseView {
        void showDestroyInfo(DestroyInfo data);

        void showRealNameStatus(FindRealNameStatusInfo found, boolean b);
    }

    /**
     * The account-security screen's presenter: account removal info and real-name status.
     * Unsubscribing ends in onDestroy.
     */
    interface Presenter extends BasePresenter {
        void onDestroy();

        void loadDestroyInfo();

        void checkRealName(boolean needAuth);

        @Override
        default void onUnSubscribe() {
            onDestroy();
        }
    }

    interface RealNamePresenter extends BasePresenter {
        /**
         * Takes no argument, unlike Presenter.checkRealName, which takes a needAuth flag.
         */
        void checkRealName();

        void setVerified(boolean realName);
    }
}
