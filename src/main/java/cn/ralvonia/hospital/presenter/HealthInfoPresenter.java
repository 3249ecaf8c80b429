/*
 * Fetches two parts of a patient's archive from the archives API by patient code: the uploaded
 * health information and the visit record. Each request reports to its own view callbacks, and the
 * failure callbacks carry no error detail. Both subscriptions go into one composite that
 * onUnSubscribe cancels.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.contract.HealthInfoContract;
import cn.ralvonia.hospital.model.PatientRecordInfo;
import cn.ralvonia.hospital.model.PatientUploadedInfo;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 健康档案的Presenter
 */

public class HealthInfoPresenter implements HealthInfoContract.Presenter{
    private HealthInfoContract.IView view;
    private CompositeSubscription subscriptions;

    public HealthInfoPresenter(HealthInfoContract.IView view){
        this.view = view;
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void getHealthInfo(String patientCode) {
        // This chain sets no scheduler of its own.
        Subscription subscription = ExtraApiClient.getArchivesApi().getCodePatientUploadedInfo(patientCode).map(Pretreat::pretreat)
                .subscribe(new CallBack<PatientUploadedInfo>() {
                    @Override
                    public void onNext(PatientUploadedInfo data) {
                        view.getHealthInfoSuccess(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base CallBack handling runs first, then the view is told that the
                        // load failed.
                        super.onError(e);
                        view.getHealthInfoFailure();
                    }
                });
        this.subscriptions.add(subscription);
    }


    /**
     * 就诊档案
     * @param patientCode
     */
    @Override
    public void getRecordView(String patientCode){
        // Independent of getHealthInfo; both may run at once and finish in either order.
        Subscription subscription = ExtraApiClient.getArchivesApi().getPatientRecord(patientCode)
        .map(Pretreat::pretreat)
        .subscribe(new CallBack<PatientRecordInfo>() {
            @Override
            public void onNext(PatientRecordInfo data) {
                view.viewGetRecordView(data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.viewGetRecordViewFailure();
            }
        });
        subscriptions.add(subscription);
    }

    /**
     * 解除订阅
     */
    @Override
    public void onUnSubscribe(){
        // Once unsubscribed, the RxJava 1 composite cancels any subscription added later, so this
        // presenter can't start new requests after this call.
        subscriptions.unsubscribe();
    }

}
