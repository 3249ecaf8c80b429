/*
 * Pages through a patient's electronic medical records via the archives API, and sends a request
 * inviting the patient to share their medical history. The record query is an Rx subscription kept
 * in the CompositeSubscription. The invite uses the callback-based Api, with the current session's
 * user id as the doctor id.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.Session;
import cn.ralvonia.hospital.contract.ElectronicMedicalRecordContract;
import cn.ralvonia.hospital.model.ElectronicMedicalRecord;
import cn.ralvonia.hospital.network.Action;
import cn.ralvonia.hospital.network.Api;
import cn.ralvonia.hospital.network.ResponseException;
import cn.ralvonia.hospital.network.ResponseListener;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class ElectronicMedicalRecordPresenter implements ElectronicMedicalRecordContract.Presenter {

    ElectronicMedicalRecordContract.IView view;
    private CompositeSubscription subscriptions;

    public ElectronicMedicalRecordPresenter(ElectronicMedicalRecordContract.IView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void getElectronicMedicalRecord(String patientId, int page) {
        Subscription subscription = ExtraApiClient.getArchivesApi()
                .getElectronicMedicalRecord(patientId, 10, page)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<List<ElectronicMedicalRecord>>() {
                    @Override
                    public void onNext(List<ElectronicMedicalRecord> records) {
                        view.viewGetElectronicMedicalRecordSuccess(records);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.viewGetElectronicMedicalRecordFailure();
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void inviteMedicalHistory(String patientId) {
        // Loading is shown with empty text and is dismissed in both callbacks below.
        view.showLoading("");
        String doctorId = Session.getSession().getUserId();
        // This call is not an Rx subscription and is not added to subscriptions. onUnSubscribe
        // therefore does not stop it, and its callbacks can still reach the view afterward.
        Api.inviteMedicalHistory(doctorId, patientId, new ResponseListener() {
            @Override
            public void onError(ResponseException e, Object data, Action action) {
                view.dismissLoading();
                // The failure message comes from the ResponseException; data and action are
                // ignored.
                view.viewInviteMedicalHistoryFailure(e.getMessage());
            }

            @Override
            public void onSuccess(Object data, Object extra, Action action) {
                view.dismissLoading();
                view.viewInviteMedicalHistorySuccess();
            }
        });
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.unsubscribe();
    }
}
