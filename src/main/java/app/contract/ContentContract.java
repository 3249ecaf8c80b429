package app.contract;

import com.ralvonia.mvp.presenter.BasePresenter;

import java.io.File;

/**
 * Certificate pages: one image uploaded at a time by its type, and the page submitted for audit.
 */
public interface ContentContract {

    interface ContentPresenter extends BasePresenter {

        /**
         * Submits the certificate page of the given audit type.
         */
        void loadPage(int page);

        /**
         * Uploads one image under the given picture type.
         */
        void uploadImage(File image, String fileType);
    }
}
