/*
 * Loads outpatient visit details for a set of medical history codes from the hospital API. The
 * codes are wrapped in a MedicalHistoryReq body, the reply is mapped through Pretreat and
 * RxProgress.bindDisableCancel is composed. The view then gets either the details or a failure
 * call without detail.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.contract.InquiryDetailsContract;
import cn.ralvonia.hospital.model.MedicalHistoryReq;
import cn.ralvonia.hospital.model.OutPatientDetail;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.rx.RxProgress;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class InquiryDetailsPresenter implements InquiryDetailsContract.IPresenter {
    private InquiryDetailsContract.IView view;
    private CompositeSubscription subscriptions;

    public InquiryDetailsPresenter(InquiryDetailsContract.IView view) {
        this.view = view;
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void getOutPatientList(List<String> medicalHistoryCodes) {
        MedicalHistoryReq req = new MedicalHistoryReq();
        // The list is set as given; null or empty lists are not checked here, so the request is
        // sent regardless.
        req.setMedicalHistoryCodes(medicalHistoryCodes);
        Subscription subscription = ExtraApiClient.getHospitalApi().getOutPatientList(req)
                .map(Pretreat::pretreat)
                .compose(RxProgress.bindDisableCancel())
                .subscribe(new CallBack<OutPatientDetail>() {
                    @Override
                    public void onNext(OutPatientDetail data) {
                        view.viewGetOutPatientListSuccess(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base CallBack handling runs first, then the view's failure callback.
                        super.onError(e);
                        view.viewGetOutPatientListFailure();
                    }
                });
        this.subscriptions.add(subscription);
    }

    @Override
    public void onUnSubscribe() {
        // After this, the RxJava 1 composite cancels any subscription added later, so this
        // presenter can't start new requests.
        this.subscriptions.unsubscribe();
    }
}
