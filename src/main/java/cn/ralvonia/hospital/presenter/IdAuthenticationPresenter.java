/*
 * Runs the doctor's ID card steps: OCR recognition of a card and loading of the stored card
 * details. Both requests compose RxProgress.bindDisableCancel before mapping through Pretreat and
 * report to the view. For the OCR call, a ResponseException goes to the view and other errors go
 * to the base CallBack handling.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.contract.IdAuthenticationContract;
import cn.ralvonia.hospital.model.DoctorIdcardDetail;
import cn.ralvonia.hospital.model.IdCardIdentifyResult;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;

import com.ralvonia.bj.network.exception.ResponseException;
import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.rx.RxProgress;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class IdAuthenticationPresenter implements IdAuthenticationContract.IPresenter {
    private IdAuthenticationContract.IView view;
    private CompositeSubscription subscriptions;

    public IdAuthenticationPresenter(IdAuthenticationContract.IView view) {
        this.view = view;
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void ocrIdCardIdentify() {
        Subscription subscription = ExtraApiClient.getUserApi().ocrIdCardIdentify()
                .compose(RxProgress.bindDisableCancel())
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<IdCardIdentifyResult>() {
                    @Override
                    public void onNext(IdCardIdentifyResult data) {
                        view.viewOcrIdCardIdentifySuccess(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The ResponseException is passed to the view whole; any other error type
                        // is left to CallBack and the view is not told.
                        if (e instanceof ResponseException) {
                            view.viewOcrIdCardIdentifyFailure(e);
                        } else {
                            super.onError(e);
                        }
                    }
                });
        this.subscriptions.add(subscription);
    }

    @Override
    public void getDoctorIdCardDetail() {
        Subscription subscription = ExtraApiClient.getUserApi().getDoctorIdCardDetail()
                .compose(RxProgress.bindDisableCancel())
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<List<DoctorIdcardDetail>>() {
                    // Only onNext is overridden, so any error is handled by CallBack alone and the
                    // view hears nothing.
                    @Override
                    public void onNext(List<DoctorIdcardDetail> data) {
                        view.viewGetDoctorIdCardDetailSuccess(data);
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
