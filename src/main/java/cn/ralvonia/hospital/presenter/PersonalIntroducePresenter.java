/*
 * Connects the doctor-introduction screen to the Api layer so a doctor's introduction, strengths
 * and comment can be loaded and submitted. The presenter passes itself as the ResponseListener for
 * both requests. Every reply therefore comes back through onError or onSuccess, which route it by
 * its Action to the matching view callback.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.contract.PersonalIntroduceContract;
import cn.ralvonia.hospital.model.GetIntroduceResult;
import cn.ralvonia.hospital.network.Action;
import cn.ralvonia.hospital.network.Api;
import cn.ralvonia.hospital.network.ResponseException;
import cn.ralvonia.hospital.network.ResponseListener;

import rx.subscriptions.CompositeSubscription;

public class PersonalIntroducePresenter implements PersonalIntroduceContract.IPresenter, ResponseListener {
    private PersonalIntroduceContract.IView view;
    private CompositeSubscription subscriptions;

    public PersonalIntroducePresenter(PersonalIntroduceContract.IView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void onUnSubscribe() {
        if (subscriptions != null) {
            subscriptions.clear();
        }
    }

    @Override
    public void submitDoctorIntroduction(String introduce, String strong, String comment) {
        // The three strings go to the server unchanged, and the reply arrives in onSuccess or
        // onError under SUBMIT_INTRODUCE_USER.
        Api.submitDoctorIntroduce(introduce, strong, comment, this);
    }

    @Override
    public void getDoctorIntroduction() {
        Api.getDoctorIntroduce(this);
    }

    @Override
    public void onError(ResponseException error, Object requestData, Action action) {
        // Actions other than these two fall through the switch and reach no view method; a submit
        // error passes its message, a load error does not.
        switch (action) {
            case SUBMIT_INTRODUCE_USER:
                view.viewCommitIntroduceError(error.getMessage());
                break;
            case GET_INTRODUCE_USER:
                view.viewGetIntroduceError();
                break;
        }
    }

    @Override
    public void onSuccess(Object serverData, Object requestData, Action action) {
        switch (action) {
            case SUBMIT_INTRODUCE_USER:
                view.viewCommitIntroduceSuccess();
                break;
            case GET_INTRODUCE_USER:
                // A reply that is null or of another type is dropped, so the view gets neither a
                // success nor an error call.
                if (null != serverData && serverData instanceof GetIntroduceResult) {
                    GetIntroduceResult result = (GetIntroduceResult) serverData;
                    view.viewGetIntroduceSuccess(result.getIntroduce(), result.getSkill());
                }
                break;
        }
    }
}
