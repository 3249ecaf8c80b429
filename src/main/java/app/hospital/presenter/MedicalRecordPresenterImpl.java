/*
 * Loads common input tags for a group and requests an assisted medical record from free-text
 * content, both from the medical record API, showing each result on the view. The two requests
 * differ on failure: loadRecord runs the default handling and then showLoading, while saveNote
 * leaves error reporting to the view alone. detach unsubscribes every held request.
 */
package app.hospital.presenter;

import app.clinic.request.api.ApiFactory;
import app.contract.PatientRecordContract;
import cn.ralvonia.hospital.model.CommonInputTags;
import cn.ralvonia.hospital.model.PatientMedicalRecord;

import com.ralvonia.rx.RxProgress;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class MedicalRecordPresenterImpl implements PatientRecordContract.PatientRecordPresenter {

    private PatientRecordContract.PatientRecordView view;
    private CompositeSubscription subscriptions;

    public MedicalRecordPresenterImpl(PatientRecordContract.PatientRecordView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void loadRecord(String groupId) {
        subscriptions.add(ApiFactory.getMedicalRecordApi().listDict(groupId)
                .map(ResponseMapper::extractData).subscribe(new RequestCallback<List<CommonInputTags>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // Failure calls showLoading after the default handling, so the view sees
                        // this call as the error path of tag loading.
                        view.showLoading();
                    }

                    @Override
                    public void onSuccess(List<CommonInputTags> commonInputTags) {
                        view.showTags(commonInputTags);
                    }
                }));
    }

    @Override
    public void saveNote(String content) {
        // Sends the content string to getAssistMedicalRecord under a non-cancelable progress
        // binding and passes the extracted PatientMedicalRecord to showRecord.
        subscriptions.add(ApiFactory.getMedicalRecordApi().getAssistMedicalRecord(content)
                .map(ResponseMapper::extractData).compose(RxProgress.bindNonCancelable())
                .subscribe(new RequestCallback<PatientMedicalRecord>() {
                    @Override
                    public void onError(Throwable throwable) {
                        // super.onError is not called here, so updatePatientUploadVisibility is
                        // the only effect of a failure
                        view.updatePatientUploadVisibility();
                    }

                    @Override
                    public void onSuccess(PatientMedicalRecord patientMedicalRecord) {
                        view.showRecord(patientMedicalRecord);
                    }
                }));
    }

    @Override
    public void detach() {
        subscriptions.unsubscribe();
    }
}
