/*
 * The presenter uploads a file with an int argument or submits a raw HashMap of params. The view
 * shows progress, the image, the success path, failure or error text, and a submit-finished
 * signal.
 */
package app.contract;

import java.io.File;
import java.util.HashMap;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

public interface UploadContract {
    interface Presenter extends BasePresenter {
        void uploadFile(File file, int i);

        void uploadParams(HashMap params);
    }

    interface View extends BaseView {
        void onUploadSuccess(String path);

        void showUploadError(String message);

        void showImage(String path);

        void hideProgress();

        void showProgress();

        void onUploadFailed(String errMsg);

        void onSubmitFinished();
    }

}
