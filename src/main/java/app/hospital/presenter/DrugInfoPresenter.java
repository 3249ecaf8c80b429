/*
 * Loads prescription drug information for one id from the prescription API and shows it, falling
 * back to an empty view on error. Its subscription is held in a composite that onDestroy
 * unsubscribes, which cancels a request that has not finished.
 */
package app.hospital.presenter;

import cn.ralvonia.hospital.model.ElectronicMedicalPrescriptionDrugInfo;

import app.contract.PrescriptionDrugContract;
import app.clinic.request.api.ApiFactory;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class DrugInfoPresenter implements PrescriptionDrugContract.PrescriptionDrugPresenter {

    private PrescriptionDrugContract.PrescriptionDrugView view;
    private CompositeSubscription subscriptions;

    public DrugInfoPresenter(PrescriptionDrugContract.PrescriptionDrugView view) {
        this.view = view;
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void onDestroy() {
        // Once unsubscribed, the composite cancels any subscription added afterwards, so loadDrugs
        // has no effect after destroy.
        subscriptions.unsubscribe();
    }

    @Override
    public void loadDrugs(String drugId) {
        Subscription subscription = ApiFactory.getPrescriptionApi().getMedicalDrugList(drugId)
                .map(ResponseMapper::map)
                .subscribe(new RequestCallback<ElectronicMedicalPrescriptionDrugInfo>() {
                    @Override
                    public void onError(Throwable throwable) {
                        // The base callback's error handling runs before the view switches to its
                        // empty state.
                        super.onError(throwable);
                        view.showEmpty();
                    }

                    @Override
                    public void onSuccess(ElectronicMedicalPrescriptionDrugInfo data) {
                        view.showDrugInfo(data);
                    }
                });
        subscriptions.add(subscription);
    }
}
