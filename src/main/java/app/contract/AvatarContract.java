/*
 * Groups avatar loading and upload with a view for loading and submit success.
 */
package app.contract;

import java.io.File;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

public interface AvatarContract {
    interface AvatarView extends BaseView {
        void onAvatarUploaded();
    }

    interface AvatarPresenter extends BasePresenter {

        void loadAvatars(int type);

        void uploadAvatar(File file, String errMsg);
    }

    interface View extends BaseView {
        void startLoading();

        void hideLoading();

        void onSubmitSuccess();
    }

    /**
     * Adds nothing to ContentContract.ContentPresenter, and Presenter adds nothing to this, so all
     * three carry the same methods.
     */
    interface ContentPresenter extends ContentContract.ContentPresenter {
    }

    interface Presenter extends ContentPresenter {
    }
}
