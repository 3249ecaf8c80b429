/*
 * Loads and saves the doctor's introduction and skill text through DoctorApi, which reports back
 * through the RequestListener methods implemented here. onSuccess and onError tell the two
 * requests apart by ApiEndpoint and route each one to the matching view call. Any other endpoint
 * matches no case and is ignored.
 */
package app.hospital.presenter;

import cn.ralvonia.hospital.model.GetIntroduceResult;

import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.contract.ConsultContract;

import rx.subscriptions.CompositeSubscription;

public class IntroducePresenter implements ConsultContract.ConsultPresenter, RequestListener {

    private CompositeSubscription subscriptions;
    private ConsultContract.ConsultView view;

    public IntroducePresenter(ConsultContract.ConsultView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void loadIntroduce() {
        DoctorApi.getIntroduceUser(this);
    }

    @Override
    public void saveIntroduce(String userId, String introduce, String skill) {
        DoctorApi.submitIntroduce(userId, introduce, skill, this);
    }

    @Override
    public void onError(ApiException e, Object object, ApiEndpoint endPoint) {
        switch (endPoint) {
            case GET_INTRODUCE_USER:
                // A failed load only calls onLoadFailed; the error message is passed on only when
                // a submit fails.
                view.onLoadFailed();
                break;
            case SUBMIT_INTRODUCE_USER:
                view.onError(e.getMessage());
                break;
        }
    }

    @Override
    public void onSuccess(Object data, Object object, ApiEndpoint endPoint) {
        switch (endPoint) {
            case GET_INTRODUCE_USER:
                // A null result, or one that is not a GetIntroduceResult, is dropped and no view
                // method is called.
                if (data != null && data instanceof GetIntroduceResult) {
                    GetIntroduceResult result = (GetIntroduceResult) data;
                    view.onIntroduceLoaded(result.getIntroduce(), result.getSkill());
                }
                break;
            case SUBMIT_INTRODUCE_USER:
                // Submit success carries no data that the view needs, so data is not read here.
                view.onSubmitSuccess();
                break;
        }
    }

    @Override
    public void destroy() {
        if (subscriptions != null) {
            subscriptions.clear();
        }
    }
}
