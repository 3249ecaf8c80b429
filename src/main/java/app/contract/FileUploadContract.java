package app.contract;

import java.io.File;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

public interface FileUploadContract {
    interface FilePresenter extends BasePresenter {
        void uploadFile(File userPhoto, String type);

        /**
         * submit takes no arguments: what is submitted is the uploaded certificate the server holds.
         */
        void submit();
    }

    interface FileView extends BaseView {
        void setAvatar(String url);

        /**
         * A finished submission carries nothing, while an upload returns a URL string.
         */
        void onSubmitSuccess();
    }
}
