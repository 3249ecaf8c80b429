package app.contract;

import java.io.File;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

public interface FileUploadContract {
    interface FilePresenter extends BasePresenter {
        void upload(File userPhoto, String type);

        /**
         * cancelUpload takes no arguments, so the presenter itself tracks any upload in progress.
         */
        void cancelUpload();
    }

    interface FileView extends BaseView {
        void onUploadSuccess(String url);

        /**
         * Failure carries no reason, while success returns a URL string.
         */
        void onUploadFailed();
    }
}
