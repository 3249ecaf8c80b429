/*
 * Loads a patient's assisted medical record from the server for a view and shows progress while
 * the request runs. Success passes the extracted record to showMedicalRecord, and any failure
 * calls onRecordEmpty. All requests are held in one CompositeSubscription that is created in the
 * constructor. onDestroy unsubscribes it, which cancels requests still pending. After that, RxJava
 * unsubscribes any request that is added at once, so a later loadMedicalRecord call delivers
 * nothing.
 */
package app.hospital.presenter;

import cn.ralvonia.hospital.model.PatientMedicalRecord;

import com.ralvonia.rx.RxProgress;

import app.clinic.request.api.ApiFactory;
import app.contract.AssistMedicalRecordContract;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import rx.subscriptions.CompositeSubscription;

public class AssistMedicalRecordPresenter implements AssistMedicalRecordContract.Presenter{

    private AssistMedicalRecordContract.View view;
    private CompositeSubscription subscriptions;

    public AssistMedicalRecordPresenter(AssistMedicalRecordContract.View view){
        this.view = view;
        subscriptions = new CompositeSubscription();
    }
    @Override
    public void onDestroy() {
        subscriptions.unsubscribe();
    }

    /**
     * An error thrown while mapping the response also reaches onError, so the view shows the empty
     * state.
     */
    @Override
    public void loadMedicalRecord(String patientId) {
        // Every call adds a new subscription. Earlier requests are not cancelled here.
        subscriptions.add(ApiFactory.getMedicalRecordApi().getAssistMedicalRecord(patientId).map(ResponseMapper::extractData)
                .compose(RxProgress.progress())
                .subscribe(new RequestCallback<PatientMedicalRecord>() {
                    @Override
                    public void onError(Throwable e) {
                        // super.onError is not called, so the base callback's error handling is
                        // skipped and only the view's error state appears.
                        view.onRecordEmpty();
                    }

                    @Override
                    public void onSuccess(PatientMedicalRecord patientMedicalRecord) {
                        view.showMedicalRecord(patientMedicalRecord);
                    }
                }));
    }
}
