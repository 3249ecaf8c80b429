/*
 * Fetches the info uploaded for a group from the medical record API and shows it, or shows an
 * error state after the default handling; detach unsubscribes the held request.
 */
package app.hospital.presenter;

import cn.ralvonia.hospital.model.PatientUploadedInfo;

import app.clinic.request.api.ApiFactory;
import app.contract.PatientUploadContract;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import rx.subscriptions.CompositeSubscription;

public class PatientInfoPresenterImpl implements PatientUploadContract.PatientInfoPresenter {

    private PatientUploadContract.PatientInfoView view;
    private CompositeSubscription subscriptions;

    public PatientInfoPresenterImpl(PatientUploadContract.PatientInfoView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void loadPatientInfo(String groupId) {
        // Each call adds its own subscription, so a later call does not cancel an earlier one and
        // every reply reaches the view.
        subscriptions.add(ApiFactory.getMedicalRecordApi().getUploadedInfo(groupId)
                .map(ResponseMapper::extractData).subscribe(new RequestCallback<PatientUploadedInfo>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        view.showPatientInfoError();
                    }

                    @Override
                    public void onSuccess(PatientUploadedInfo patientUploadedInfo) {
                        view.showPatientInfo(patientUploadedInfo);
                    }
                }));
    }

    @Override
    public void detach() {
        subscriptions.unsubscribe();
    }
}
