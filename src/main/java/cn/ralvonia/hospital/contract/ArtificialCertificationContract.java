/*
 * Contract for manual identity certification: the presenter uploads images and then submits a
 * ManualReview, and the view has success and failure callbacks for each step.
 */
package cn.ralvonia.hospital.contract;

import cn.ralvonia.hospital.model.ManualReview;
import cn.ralvonia.hospital.network.ResponseException;

import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.IBaseView;

public interface ArtificialCertificationContract {
    interface IView extends IBaseView {
        void viewUploadImageFailure(ResponseException e);

        void viewUploadImageSuccess(Object data);

        void viewManualReviewSuccess();

        void viewManualReviewFailure();
    }

    interface IPresenter extends BasePresenter {
        /**
         * Takes the same four arguments as AddBankCardContract's uploadImage, and failure likewise
         * hands the view the ResponseException.
         */
        void uploadImage(String bizType, String filePart, String imgOssUrl, String partName);

        void manualReview(ManualReview manualReview);
    }
}
