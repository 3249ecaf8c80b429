/*
 * Submits feedback (picture paths, a message and a contact string) in one presenter call; the view
 * gets either a bare success signal or an error message.
 */
package cn.ralvonia.hospital.contract;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

import java.util.List;

public interface FeedbackContract {

    interface IPresenter extends BasePresenter {
        void commitInfo(List<String> pictures, String message, String contact);
    }

    interface IView extends IBaseView {
        void viewCommitInfoSuccess();
        void viewCommitInfoFailure(String errMsg);
    }
}
