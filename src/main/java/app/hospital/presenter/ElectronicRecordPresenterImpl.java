/*
 * Lists electronic medical records from the medical record API through RxJava, and separately
 * sends an invite through DoctorApi's callback interface. Only the RxJava request is held in
 * subscriptions, so detach does not affect an invite in progress.
 */
package app.hospital.presenter;

import app.clinic.UserSession;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.clinic.request.api.ApiFactory;
import app.contract.ElectronicRecordContract;
import cn.ralvonia.hospital.model.ElectronicMedicalRecord;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class ElectronicRecordPresenterImpl implements ElectronicRecordContract.ElectronicRecordPresenter {

    public ElectronicRecordContract.ElectronicRecordView view;
    private CompositeSubscription subscriptions;

    public ElectronicRecordPresenterImpl(ElectronicRecordContract.ElectronicRecordView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void updateRecordStatus(String recordId, int recordState) {
        // Passes recordId, a fixed 10 and recordState; the extracted list goes to showRecords, and
        // a failure reaches showRecordError after the default handling.
        subscriptions.add(ApiFactory.getMedicalRecordApi()
                .listElectronicMedicalRecords(recordId, 10, recordState)
                .map(ResponseMapper::extractData)
                .subscribe(new RequestCallback<List<ElectronicMedicalRecord>>() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.showRecordError(t.getMessage());
                    }

                    @Override
                    public void onSuccess(List<ElectronicMedicalRecord> records) {
                        view.showRecords(records);
                    }
                }));
    }

    @Override
    public void detach() {
        subscriptions.unsubscribe();
    }

    @Override
    public void openRecord(String groupId) {
        // showLoading runs before the call and hideLoading runs in both callbacks, so the loading
        // state ends whenever the call reports back.
        view.showLoading();
        // Sends the current user id from UserSession with groupId; on success the callback result
        // is not passed to the view.
        DoctorApi.inviteMedicalHistory(UserSession.getInstance().getUserId(), groupId, new RequestListener() {
            @Override
            public void onSuccess(Object object, Object bean, ApiEndpoint endpoint) {
                view.hideLoading();
            }

            @Override
            public void onError(ApiException error, Object bean, ApiEndpoint endpoint) {
                view.hideLoading();
                view.showRecordError(error.getMessage());
            }
        });

    }
}
