/*
 * Loads an electronic medical record's details, then the prescription drug info, and reports both
 * to the IView. The two entry points differ only in how the details are found, by askId or by
 * code; both request the drugs by askId. Details reach the view from inside flatMap, before the
 * drug request starts. So the view may receive a detail success followed by a drug failure. A
 * failure in either request ends in viewGetElectronicMedicalDrugFailure.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.contract.ElectronicMedicalRecordDetailsContract;
import cn.ralvonia.hospital.model.ElectronicMedicalDetails;
import cn.ralvonia.hospital.model.ElectronicMedicalPrescriptionDrugInfo;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.rx.RxProgress;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class ElectronicMedicalRecordDetailsPresenter implements ElectronicMedicalRecordDetailsContract.Presenter {

    ElectronicMedicalRecordDetailsContract.IView view;
    private CompositeSubscription subscriptions;

    public ElectronicMedicalRecordDetailsPresenter(ElectronicMedicalRecordDetailsContract.IView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void getElectronicMedicalDrugByAskId(final String askId) {
        Subscription subscription = ExtraApiClient.getArchivesApi()
                .getElectronicMedicalDetailByAskId(askId)
                .map(Pretreat::pretreat)
                .compose(RxProgress.bindDisableCancel())
                .flatMap(new Func1<ElectronicMedicalDetails, Observable<ElectronicMedicalPrescriptionDrugInfo>>() {
                    @Override
                    public Observable<ElectronicMedicalPrescriptionDrugInfo> call(ElectronicMedicalDetails electronicMedicalDetails) {
                        // flatMap calls this only if the detail request emitted. If that request
                        // failed, this success callback never fires, and only the drug failure
                        // callback below does.
                        view.viewGetElectronicMedicalDetailByAskIdSuccess(electronicMedicalDetails);
                        // askId is declared final because the anonymous Func1 captures it.
                        return ExtraApiClient.getPrescriptionApi()
                                .getDrugInfo(askId)
                                .map(Pretreat::pretreat);
                    }
                })
                .subscribe(new CallBack<ElectronicMedicalPrescriptionDrugInfo>() {
                    @Override
                    public void onNext(ElectronicMedicalPrescriptionDrugInfo infos) {
                        view.viewGetElectronicMedicalDrugSuccess(infos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.viewGetElectronicMedicalDrugFailure();
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void getElectronicMedicalDrugByCode(final String askId, String code) {
        // Same two-step chain as above, except that the details are looked up by code. The drug
        // info is still requested with askId, not with code.
        Subscription subscription = ExtraApiClient.getArchivesApi()
                .getElectronicMedicalDetailByCode(code)
                .map(Pretreat::pretreat)
                .compose(RxProgress.bindDisableCancel())
                .flatMap(new Func1<ElectronicMedicalDetails, Observable<ElectronicMedicalPrescriptionDrugInfo>>() {
                    @Override
                    public Observable<ElectronicMedicalPrescriptionDrugInfo> call(ElectronicMedicalDetails electronicMedicalDetails) {
                        view.viewGetElectronicMedicalDetailByCodeSuccess(electronicMedicalDetails);
                        return ExtraApiClient.getPrescriptionApi()
                                .getDrugInfo(askId)
                                .map(Pretreat::pretreat);
                    }
                })
                .subscribe(new CallBack<ElectronicMedicalPrescriptionDrugInfo>() {
                    @Override
                    public void onNext(ElectronicMedicalPrescriptionDrugInfo infos) {
                        view.viewGetElectronicMedicalDrugSuccess(infos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failure in either the detail request or the drug request lands here.
                        // The view gets no separate detail-failure callback.
                        view.viewGetElectronicMedicalDrugFailure();
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.unsubscribe();
    }

}
