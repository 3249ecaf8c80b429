package app.hospital.presenter;

import cn.ralvonia.hospital.model.ElectronicMedicalPrescriptionDrugInfo;

import app.contract.PrescriptionDrugContract;
import app.clinic.request.api.ApiFactory;

import base.sdk.net.rx.subscriber.RequestCallback;
import base.sdk.net.rx.subscriber.ResponseMapper;

import s.o_2;
import s.a0.b_2;

/**
 * Presenter for loading drug information for an electronic prescription.
 */
public class DrugInfoPresenter implements PrescriptionDrugContract.PrescriptionDrugPresenter {

    private PrescriptionDrugContract.PrescriptionDrugView view;
    private b_2 subscriptions;

    public DrugInfoPresenter(PrescriptionDrugContract.PrescriptionDrugView view) {
        this.view = view;
        this.subscriptions = new b_2();
    }

    @Override
    public void onDestroy() {
        subscriptions.l();
    }

    @Override
    public void loadDrugInfo(String drugId) {
        // drugId is passed to the prescription API as given.
        o_2 subscription = ApiFactory.getPrescriptionApi().getDrugInfo(drugId)
                .i3(ResponseMapper::map)
                .w5(new RequestCallback<ElectronicMedicalPrescriptionDrugInfo>() {
                    @Override
                    public void onError(Throwable throwable) {
                        // Base handling runs first, then the view shows its drug-info error state.
                        super.onError(throwable);
                        view.showDrugInfoError();
                    }

                    @Override
                    public void onSuccess(ElectronicMedicalPrescriptionDrugInfo data) {
                        view.showDrugInfo(data);
                    }
                });
        subscriptions.a(subscription);
    }
}
