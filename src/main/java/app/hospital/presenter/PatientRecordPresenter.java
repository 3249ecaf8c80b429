/*
 * Fetches a patient's record info and uploaded info from the medical record API by group id, and
 * shows each result on a PatientRecordUploadView. The two methods make independent requests, and
 * each request is added to one CompositeSubscription. destroy() unsubscribes that composite, so
 * any request started afterwards is cancelled as soon as it is added.
 */
package app.hospital.presenter;

import cn.ralvonia.hospital.model.PatientRecordInfo;
import cn.ralvonia.hospital.model.PatientUploadedInfo;

import app.clinic.request.api.ApiFactory;
import app.contract.PatientRecordUploadContract;

import com.ralvonia.bj.network.RxSchedulerUtils;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import rx.subscriptions.CompositeSubscription;

public class PatientRecordPresenter implements PatientRecordUploadContract.PatientRecordUploadPresenter {
    private PatientRecordUploadContract.PatientRecordUploadView view;
    private CompositeSubscription subscriptions;

    public PatientRecordPresenter(PatientRecordUploadContract.PatientRecordUploadView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    /**
     * Reads getPatientRecordInfo for groupId. On error the view gets showUploadEmpty, not a message.
     */
    @Override
    public void uploadRecord(String groupId) {
        // RxSchedulerUtils.normalSchedulersTransformer sets the threads for this request.
        // loadRecord has no such step and keeps whatever threading the API call itself uses.
        subscriptions.add(ApiFactory.getMedicalRecordApi()
                .getPatientRecordInfo(groupId)
                .map(ResponseMapper::extractData)
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new RequestCallback<PatientRecordInfo>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showUploadEmpty();
                    }

                    @Override
                    public void onNext(PatientRecordInfo data) {
                        // Only a successful response reaches this point; the extracted data is
                        // passed to showRecord without any checks.
                        view.showRecord(data);
                    }
                }));
    }

    /**
     * Reads getUploadedInfoByAsk for groupId. On error the view is switched to
     * showUploadLoading.
     */
    @Override
    public void loadRecord(String groupId) {
        subscriptions.add(ApiFactory.getMedicalRecordApi()
                .getUploadedInfoByAsk(groupId)
                .map(ResponseMapper::extractData)
                .subscribe(new RequestCallback<PatientUploadedInfo>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showUploadLoading();
                    }

                    @Override
                    public void onNext(PatientUploadedInfo data) {
                        // The extracted data is handed to showUploaded as it is, with no null
                        // check.
                        view.showUploaded(data);
                    }
                }));
    }

    @Override
    public void destroy() {
        // Unlike clear(), unsubscribe() leaves the composite closed, so this presenter cannot
        // start working requests after destroy().
        subscriptions.unsubscribe();
    }
}
