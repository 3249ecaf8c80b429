/*
 * Sends review data two ways: saveReview uses DoctorApi's callback interface and reports the
 * result or the error object to the view, while submitReview posts a ManualReview through the user
 * API under a non-cancelable progress binding. Only the submitReview request is held in
 * subscriptions, so detach cancels that one alone.
 */
package app.hospital.presenter;

import cn.ralvonia.hospital.model.ManualReview;

import com.ralvonia.rx.RxProgress;

import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.clinic.request.api.ApiFactory;
import app.contract.ManualReviewContract;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import rx.subscriptions.CompositeSubscription;

public class ManualReviewPresenterImpl implements ManualReviewContract.ManualReviewPresenter {

    private ManualReviewContract.ManualReviewView view;
    private CompositeSubscription subscriptions;

    public ManualReviewPresenterImpl(ManualReviewContract.ManualReviewView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void saveReview(String groupId, String reviewContent, String reviewImage, String serviceId) {
        // "" + reviewContent turns a null content into the string "null" before it is sent.
        DoctorApi.uploadImage(groupId, "" + reviewContent,
                reviewImage, serviceId, new RequestListener() {
                    @Override
                    public void onSuccess(Object object, Object bean, ApiEndpoint endpoint) {
                        view.showResult(object);
                    }

                    @Override
                    public void onError(ApiException error, Object bean, ApiEndpoint endpoint) {
                        view.showArticleItem(error);
                    }
                });
    }

    @Override
    public void submitReview(ManualReview review) {
        // onError is not overridden, so failures get only the default RequestCallback handling;
        // success calls showReviewLoading.
        subscriptions.add(ApiFactory.getUserApi().submitDoctorIdCard(review)
                .map(ResponseMapper::extractData).compose(RxProgress.bindNonCancelable())
                .subscribe(new RequestCallback<Void>() {

                    @Override
                    public void onSuccess(Void aVoid) {
                        view.showReviewLoading();
                    }
                }));
    }

    @Override
    public void detach() {
        subscriptions.unsubscribe();
    }
}
