/*
 * Drives the doctor ID card screen with two user-API calls: one loads the stored ID card details,
 * the other runs recognition on the card. Both bind a progress indicator through RxProgress. Both
 * store their subscriptions in one composite, which onDestroy unsubscribes. Only the recognition
 * call passes server-side failures to the view.
 */
package app.hospital.presenter;

import cn.ralvonia.hospital.model.DoctorIdcardDetail;
import cn.ralvonia.hospital.model.IdCardIdentifyResult;

import com.ralvonia.bj.network.exception.ResponseException;
import com.ralvonia.rx.RxProgress;

import app.contract.DoctorIdcardContract;
import app.clinic.request.api.ApiFactory;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class IdCardPresenter implements DoctorIdcardContract.DoctorIdcardPresenter {

    private DoctorIdcardContract.DoctorIdcardView view;
    private CompositeSubscription subscriptions;

    public IdCardPresenter(DoctorIdcardContract.DoctorIdcardView view) {
        this.view = view;
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void loadIdcardDetails() {
        Subscription subscription = ApiFactory.getUserApi()
                .getDoctorIdCardDetail()
                .compose(RxProgress.bindProgress())
                .map(ResponseMapper::map)
                .subscribe(new RequestCallback<List<DoctorIdcardDetail>>() {
                    // With no onError override, a failure goes only to the base callback's default
                    // handling and the view is not told.
                    @Override
                    public void onSuccess(List<DoctorIdcardDetail> data) {
                        view.showIdcardDetails(data);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void verifyIdcard() {
        Subscription subscription = ApiFactory.getUserApi()
                .ocrIdCard()
                .compose(RxProgress.bindProgress())
                .map(ResponseMapper::map)
                .subscribe(new RequestCallback<IdCardIdentifyResult>() {
                    @Override
                    public void onError(Throwable e) {
                        // A ResponseException is handed to the view to display; any other error
                        // type goes to the base callback's handling instead, and the view is not
                        // told.
                        if (e instanceof ResponseException) {
                            view.showIdcardError(e);
                        } else {
                            super.onError(e);
                        }
                    }

                    @Override
                    public void onSuccess(IdCardIdentifyResult data) {
                        view.showIdentifyResult(data);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void onDestroy() {
        // After unsubscribe() any later load or verify call is cancelled as soon as its
        // subscription is added.
        subscriptions.unsubscribe();
    }
}
