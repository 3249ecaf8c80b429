/*
 * Forum home contract: the presenter requests counts and the view shows the post and reply totals.
 */
package cn.ralvonia.hospital.contract;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

public interface BbsHomeContract {

    interface IPresenter extends BasePresenter {
        /**
         * Takes the statuses to count as varargs, so callers may pass any number of them,
         * including none.
         */
        void getCount(int... statusArray);
    }

    interface IView extends IBaseView {
        void showCount(int postNum, int replyNum);
    }
}
