/*
 * Looks up one drug's information by id and reports success with the data, or failure, to the
 * view. onUnSubscribe cancels any pending lookup.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.contract.TreatmentOpinionContract;
import cn.ralvonia.hospital.model.ElectronicMedicalPrescriptionDrugInfo;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;

import rx.subscriptions.CompositeSubscription;

/**
 * 治疗意见Presenter
 */
public class TreatmentOpinionPresenter implements TreatmentOpinionContract.Presenter {
    private TreatmentOpinionContract.IView view;
    private CompositeSubscription subscriptions;

    public TreatmentOpinionPresenter(TreatmentOpinionContract.IView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    /**
     * 查询药品信息
     *
     * @param drugId 药品id
     */
    @Override
    public void getDrugInfo(String drugId) {
        // Pretreat unwraps the response before the data reaches the view. No scheduler is set
        // here, so threading follows the API observable.
        subscriptions.add(ExtraApiClient.getPrescriptionApi().getDrugInfo(drugId)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<ElectronicMedicalPrescriptionDrugInfo>() {
                    @Override
                    public void onNext(ElectronicMedicalPrescriptionDrugInfo data) {
                        view.viewGetDrugInfoSuccess(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // CallBack's own error handling runs before the view is told, and no
                        // message is passed on.
                        super.onError(e);
                        view.viewGetDrugInfoFailure();
                    }
                }));
    }

    @Override
    public void onUnSubscribe() {
        // unsubscribe() ends the composite, so any lookup started afterwards is cancelled at once.
        subscriptions.unsubscribe();
    }
}
