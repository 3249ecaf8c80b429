/*
 * Loads and saves medical records through ExtraApiClient's archives API, unwrapping each
 * BaseResponse with Pretreat::pretreat. Each failure first runs CallBack's default onError and
 * then notifies the view, so the view's failure methods always follow that default handling. Both
 * subscriptions share one CompositeSubscription that onUnSubscribe cancels.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.contract.AddMedicalRecordsContract;
import cn.ralvonia.hospital.model.CreateElectronicMedical;
import cn.ralvonia.hospital.model.MedicalRecordsInfo;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.rx.RxProgress;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class AddMedicalRecordsPresenter implements AddMedicalRecordsContract.Presenter {
    private AddMedicalRecordsContract.IView view;
    private CompositeSubscription subscriptions;

    public AddMedicalRecordsPresenter(AddMedicalRecordsContract.IView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void getMedicalRecords(String cardId) {
        // Records are looked up by cardId. Unlike the save below, this load has no progress
        // transformer.
        Subscription subscription = ExtraApiClient.getArchivesApi()
                .getMedicalRecords(cardId)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<MedicalRecordsInfo>() {
                    @Override
                    public void onNext(MedicalRecordsInfo medicalRecordsInfo) {
                        view.viewGetMedicalRecordsSuccess(medicalRecordsInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The exception is forwarded to the view here, while a failed save tells
                        // the view nothing about the cause.
                        super.onError(e);
                        view.viewGetMedicalRecordsFailure(e);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void saveMedicalHistory(CreateElectronicMedical createElectronicMedical) {
        // compose sits before map, so the progress transformer wraps the raw save request. The
        // returned payload is ignored, and onNext only signals success.
        Subscription subscription = ExtraApiClient.getArchivesApi()
                .saveMedicalHistory(createElectronicMedical)
                .compose(RxProgress.bindDisableCancel())
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<Object>() {
                    @Override
                    public void onNext(Object object) {
                        view.viewSaveMedicalHistorySuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.viewSaveMedicalHistoryFailure();
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Cancels both kinds of request; the composite cannot be reused afterwards.
     */
    @Override
    public void onUnSubscribe() {
        subscriptions.unsubscribe();
    }
}
