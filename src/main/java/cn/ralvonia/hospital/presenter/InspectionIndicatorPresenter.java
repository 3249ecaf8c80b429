/*
 * Loads one patient's medical record for an indicator code from the archives API and passes it to
 * the view. RxProgress.bindDisableCancel is composed after Pretreat. On failure, only the view's
 * failure callback runs.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.contract.InspectionIndicatorContract;
import cn.ralvonia.hospital.model.PatientMedicalRecord;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.rx.RxProgress;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class InspectionIndicatorPresenter implements InspectionIndicatorContract.Presenter {
    private InspectionIndicatorContract.IView view;
    private CompositeSubscription subscriptions;

    public InspectionIndicatorPresenter(InspectionIndicatorContract.IView view){
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void getPatientMedicalRecord(String medicalRecordIndicatorCode) {
        Subscription subscription = ExtraApiClient.getArchivesApi().getPatientMedicalRecord(medicalRecordIndicatorCode)
                .map(Pretreat::pretreat)
                .compose(RxProgress.bindDisableCancel())
                .subscribe(new CallBack<PatientMedicalRecord>() {
                    @Override
                    public void onNext(PatientMedicalRecord data) {
                        view.getPatientMedicalRecordSuccess(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError is not called here, unlike in most of the other
                        // presenters, so CallBack's base error handling is skipped.
                        view.getPatientMedicalRecordFailure();
                    }
                });
        this.subscriptions.add(subscription);
    }

    @Override
    public void onUnSubscribe(){
        // After this, the RxJava 1 composite cancels any subscription added later, so this
        // presenter can't start new requests.
        subscriptions.unsubscribe();
    }
}
