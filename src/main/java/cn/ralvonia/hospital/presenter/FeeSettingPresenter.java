/*
 * Sets and reads the consultation fee for patients through the prescription API. A loading
 * indicator is shown during each request and hidden on success or error. Both requests are Rx
 * subscriptions held in one CompositeSubscription, which onUnSubscribe cancels.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.contract.FeeSettingContract;
import cn.ralvonia.hospital.contract.FeeSettingContract.IView;
import cn.ralvonia.hospital.model.GetPatientAskFee;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;

import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class FeeSettingPresenter implements FeeSettingContract.IPresenter {

    private IView view;
    private CompositeSubscription subscriptions;

    public FeeSettingPresenter(IView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void setAskFee(List<String> patientIds, String askFee) {
        view.showLoading("正在加载");
        // The request body is keyed "askFee" and "patientIds". The whole id list goes into one
        // entry, so one call sets the same fee for every listed patient.
        HashMap<String, Object> map = new HashMap<>();
        map.put("askFee", askFee);
        map.put("patientIds", patientIds);

        Subscription subscription = ExtraApiClient.getPrescriptionApi()
                .setAskFee(map)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<Object>() {
                    @Override
                    public void onNext(Object item) {
                        view.dismissLoading();
                        view.viewSetAskFeeSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The indicator is dismissed first, then the error is handed to CallBack's
                        // own onError. The view gets no failure callback.
                        view.dismissLoading();
                        super.onError(e);
                    }
                });
        subscriptions.add(subscription);

    }

    @Override
    public void getAskFee(String patientId) {
        view.showLoading("正在加载");
        Subscription subscription = ExtraApiClient.getPrescriptionApi()
                .getAskFee(patientId)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<GetPatientAskFee>() {
                    @Override
                    public void onNext(GetPatientAskFee getPatientAskFee) {
                        view.dismissLoading();
                        // The fee object is handed to the view as it comes out of
                        // Pretreat.pretreat.
                        view.viewGetAskFeeSuccess(getPatientAskFee);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        super.onError(e);
                    }
                });
        subscriptions.add(subscription);

    }

    @Override
    public void onUnSubscribe() {
        subscriptions.unsubscribe();
    }
}
