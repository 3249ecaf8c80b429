/*
 * Presenter for electronic medical records that submits a new record and loads an existing one
 * through the medical-record API, passing each outcome to the view. Both requests go into one
 * CompositeSubscription. onDestroy unsubscribes it, and in RxJava 1 that also cancels any
 * subscription added afterwards, so the presenter cannot issue new requests after destroy.
 */
package app.hospital.presenter;

import cn.ralvonia.hospital.model.CreateElectronicMedical;
import cn.ralvonia.hospital.model.MedicalRecordsInfo;

import com.ralvonia.rx.RxProgress;

import app.clinic.request.api.ApiFactory;
import app.contract.ElectronicMedicalContract;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import rx.subscriptions.CompositeSubscription;

public class ElectronicMedicalHandler implements ElectronicMedicalContract.ElectronicMedicalPresenter {

    private ElectronicMedicalContract.ElectronicMedicalView view;
    private CompositeSubscription subscriptions;

    public ElectronicMedicalHandler(ElectronicMedicalContract.ElectronicMedicalView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void onDestroy() {
        subscriptions.unsubscribe();
    }

    @Override
    public void createRecord(CreateElectronicMedical createElectronicMedical) {
        subscriptions.add(ApiFactory.getMedicalRecordApi()
                .saveMedicalHistory(createElectronicMedical)
                .compose(RxProgress.bindNonCancelable())
                .map(ResponseMapper::unwrap)
                .subscribe(new RequestCallback<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed submit calls showEmptyRecords after the shared error handling.
                        // Success ignores the payload and only signals onSubmitSuccess.
                        view.showEmptyRecords();
                    }

                    @Override
                    public void onNext(Object o) {
                        view.onSubmitSuccess();
                    }
                }));
    }

    @Override
    public void loadRecord(String medicalRecordId) {
        subscriptions.add(ApiFactory.getMedicalRecordApi()
                .getMedicalRecordsInfo(medicalRecordId)
                .map(ResponseMapper::unwrap)
                .subscribe(new RequestCallback<MedicalRecordsInfo>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The raw Throwable goes to the view, whereas createRecord's failure path
                        // passes nothing.
                        view.showError(e);
                    }

                    @Override
                    public void onNext(MedicalRecordsInfo medicalRecordsInfo) {
                        view.showRecords(medicalRecordsInfo);
                    }
                }));
    }
}
