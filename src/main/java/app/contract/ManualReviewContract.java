/*
 * The presenter either submits a ManualReview or saves one built from a token, a diagnosis, a
 * service id and a form. The view gets loading, completion, an ApiException and an untyped result.
 */
package app.contract;

import app.api.doctor.ApiException;

import cn.ralvonia.hospital.model.ManualReview;

import com.ralvonia.mvp.presenter.BasePresenter;
import lib.base.mvp.view.BaseView;

public interface ManualReviewContract {


    interface ManualReviewPresenter extends BasePresenter {

        void submitReview(ManualReview data);

        void saveReview(String prescToken, String diagnosisResult, String outPatientServiceId, String serviceForm);
    }

    interface ManualReviewView extends BaseView {
        void showReviewLoading();

        void onReviewDone();

        void showArticleItem(ApiException data);

        /**
         * Typed as Object, so the view must check or cast the value before using it.
         */
        void showResult(Object data);


    }
}
