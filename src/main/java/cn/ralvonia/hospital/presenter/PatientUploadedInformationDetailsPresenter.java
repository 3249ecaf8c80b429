/*
 * Fetches one patient's uploaded information from the archives API and passes it to the view, or
 * tells the view of a failure without details. The subscription is kept in a
 * CompositeSubscription, so onUnSubscribe can cancel a request still in flight.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.contract.PatientUploadedInformationDetailsContract;
import cn.ralvonia.hospital.model.PatientUploadedInfo;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class PatientUploadedInformationDetailsPresenter
        implements PatientUploadedInformationDetailsContract.Presenter {
    private PatientUploadedInformationDetailsContract.IView view;
    private CompositeSubscription subscriptions;

    public PatientUploadedInformationDetailsPresenter(PatientUploadedInformationDetailsContract.IView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void getPatientInfo(String patientId) {
        // Pretreat.pretreat turns the response into the PatientUploadedInfo payload. No
        // subscribeOn or observeOn is applied in this chain.
        Subscription subscription = ExtraApiClient.getArchivesApi().getPatientUploadedInfo(patientId).map(Pretreat::<PatientUploadedInfo>pretreat).subscribe(new CallBack<PatientUploadedInfo>() {
            @Override
            public void onNext(PatientUploadedInfo patientUploadedInfo) {
                view.getPatientInfoSuccess(patientUploadedInfo);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Only a bare failure signal reaches the view; the Throwable is left to CallBack's
                // own onError.
                view.getPatientInfoFailure();
            }
        });

        subscriptions.add(subscription);
    }

    @Override
    public void onUnSubscribe() {
            subscriptions.unsubscribe();
    }
}
