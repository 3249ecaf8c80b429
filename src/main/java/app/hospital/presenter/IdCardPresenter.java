package app.hospital.presenter;

import cn.ralvonia.hospital.model.DoctorIdcardDetail;
import cn.ralvonia.hospital.model.IdCardIdentifyResult;

import com.ralvonia.bj.network.exception.ResponseException;
import com.ralvonia.rx.RxProgress;

import app.contract.DoctorIdcardContract;
import app.clinic.request.api.ApiFactory;

import base.sdk.net.rx.subscriber.RequestCallback;
import base.sdk.net.rx.subscriber.ResponseMapper;

import java.util.List;

import s.o_2;
import s.a0.b_2;

/**
 * Presenter for loading ID-card details and running ID-card identification.
 */
public class IdCardPresenter implements DoctorIdcardContract.DoctorIdcardPresenter {

    private DoctorIdcardContract.DoctorIdcardView view;
    private b_2 subscriptions;

    public IdCardPresenter(DoctorIdcardContract.DoctorIdcardView view) {
        this.view = view;
        this.subscriptions = new b_2();
    }

    @Override
    public void loadIdcardDetails() {
        // Only success data reaches the view. Failures go to the base RequestCallback handling
        // alone.
        o_2 subscription = ApiFactory.getUserApi()
                .fetchIdcardDetails()
                .z0(RxProgress.bindProgress())
                .i3(ResponseMapper::map)
                .w5(new RequestCallback<List<DoctorIdcardDetail>>() {
                    @Override
                    public void onSuccess(List<DoctorIdcardDetail> data) {
                        view.showIdcardDetails(data);
                    }
                });
        subscriptions.a(subscription);
    }

    @Override
    public void verifyIdcard() {
        o_2 subscription = ApiFactory.getUserApi()
                .identifyIdcard()
                .z0(RxProgress.bindProgress())
                .i3(ResponseMapper::map)
                .w5(new RequestCallback<IdCardIdentifyResult>() {
                    @Override
                    public void onError(Throwable e) {
                        // A ResponseException is given to the view to display, and the base
                        // handling is skipped for it. Any other error uses the base
                        // RequestCallback handling.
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
        subscriptions.a(subscription);
    }

    @Override
    public void onDestroy() {
        subscriptions.l();
    }
}
