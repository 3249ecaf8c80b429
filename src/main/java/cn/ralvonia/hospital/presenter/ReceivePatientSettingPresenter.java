/*
 * Backs the patient-reception settings screen: it reads the doctor's status, saves the ask-manager
 * state and loads the doctor introduction. Each call goes through the Api layer with its own
 * anonymous ResponseListener. Only the save shows a loading indicator, and it dismisses it on both
 * outcomes before anything else. The subscription set is created and cleared, but these Api calls
 * are never added to it.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.contract.ReceivePatientSettingContract;
import cn.ralvonia.hospital.model.DoctorStatus;
import cn.ralvonia.hospital.model.GetIntroduceResult;
import cn.ralvonia.hospital.network.Action;
import cn.ralvonia.hospital.network.Api;
import cn.ralvonia.hospital.network.ResponseException;
import cn.ralvonia.hospital.network.ResponseListener;

import rx.subscriptions.CompositeSubscription;

public class ReceivePatientSettingPresenter implements ReceivePatientSettingContract.IPresenter {
    private ReceivePatientSettingContract.IView view;
    private CompositeSubscription subscriptions;

    public ReceivePatientSettingPresenter(ReceivePatientSettingContract.IView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.clear();
    }

    @Override
    public void getDoctorStatus() {
        Api.getDoctorStatus(new ResponseListener() {
            @Override
            public void onError(ResponseException error, Object requestData, Action action) {
                view.viewGetDoctorError(error.getMessage());
            }

            @Override
            public void onSuccess(Object serverData, Object requestData, Action action) {
                // A null or unexpected reply still refreshes the UI with a freshly constructed
                // DoctorStatus, so the view always gets an object.
                if (null != serverData && serverData instanceof DoctorStatus) {
                    view.updateUi((DoctorStatus) serverData);
                } else {
                    view.updateUi(new DoctorStatus());
                }
            }
        });
    }

    @Override
    public void saveAskManagerState(String state) {
        view.showLoading("");
        // Only the state argument carries a value; the first three are sent as null.
        Api.saveAskManagerState(null, null, null, state, new ResponseListener() {
            @Override
            public void onError(ResponseException error, Object requestData, Action action) {
                // Dismissed before the error is reported, so the indicator is not left up behind
                // it.
                view.dismissLoading();
                view.saveError(error.getMessage());
            }

            @Override
            public void onSuccess(Object serverData, Object requestData, Action action) {
                // Success only closes the indicator; the view gets no separate confirmation.
                view.dismissLoading();
            }
        });
    }

    @Override
    public void getDoctorIntroduction() {
        // A failure reaches no view method, and a reply that is null or not a GetIntroduceResult
        // is also dropped without notice.
        Api.getDoctorIntroduce(new ResponseListener() {
            @Override
            public void onError(ResponseException error, Object requestData, Action action) {

            }

            @Override
            public void onSuccess(Object serverData, Object requestData, Action action) {
                if (null != serverData && serverData instanceof GetIntroduceResult) {
                    GetIntroduceResult result = (GetIntroduceResult) serverData;
                    view.getDoctorIntroductionSuccess(result);
                }
            }
        });
    }
}
