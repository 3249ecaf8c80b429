/*
 * Declares an avatar file upload and a separate submit. The view gets an avatar URL and a submit
 * signal, but no failure callbacks.
 */
package cn.ralvonia.hospital.contract;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

import java.io.File;

public interface PersonalAvatarContract {
    interface IPresenter extends BasePresenter {
        void uploadPic(File file, String operation);

        void submit();
    }

    interface IView extends IBaseView {
        void setPersonalAvatar(String url);

        void submitSuccess();
    }
}
