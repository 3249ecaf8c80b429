/*
 * Loads a fixed set of doctor switches and toggles one at a time, passing the results to a
 * DoctorSwitchContract view. loadSwitches fetches the switches for display. updateSwitch posts a
 * one-item batch update, then tells the view the new state or, on failure, asks it to show that
 * switch's status. Both subscriptions live in one CompositeSubscription that onDestroy
 * unsubscribes.
 */
package app.hospital.presenter;

import cn.ralvonia.hospital.model.DoctorSwitch;
import cn.ralvonia.hospital.model.DoctorSwitchForReq;

import com.ralvonia.bj.network.impl.responses.BaseResponse;
import com.ralvonia.rx.RxProgress;

import app.clinic.request.api.ApiFactory;
import app.clinic.request.api.RetryWithDelay;
import app.contract.DoctorSwitchContract;
import app.hospital.common.EventTracker;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class ContinueSwitchPresenter implements DoctorSwitchContract.Presenter {

    private CompositeSubscription subscriptions;
    private DoctorSwitchContract.View view;

    public ContinueSwitchPresenter(DoctorSwitchContract.View view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void onDestroy() {
        subscriptions.unsubscribe();
    }

    @Override
    public void loadSwitches() {
        // Only the switch ids listed in this string are requested. Failures go through
        // RetryWithDelay(3, 5000) before onError runs. Results are observed on the main thread
        // because they go straight to the view.
        Subscription s = ApiFactory.getHostApi().getDoctorSwitches("12,17,18,20")
                .retryWhen(new RetryWithDelay(3, 5000))
                .map(ResponseMapper::extractData)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestCallback<List<DoctorSwitch>>() {
                    @Override
                    public void onSuccess(List<DoctorSwitch> switches) {
                        // A null list is ignored, so the view keeps what it already shows.
                        if (switches != null) {
                            view.showSwitches(switches);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // After the default error handling, the view is told the load failed.
                        view.onError();
                    }
                });
        subscriptions.add(s);
    }

    @Override
    public void updateSwitch(final boolean checked, final int switchId) {
        Map<String, List<DoctorSwitchForReq>> params = new HashMap<>();
        List<DoctorSwitchForReq> req = new ArrayList<>();
        // The batch endpoint takes a list, which here holds only this switch, with checked sent as
        // 1 and unchecked as 0.
        req.add(new DoctorSwitchForReq(switchId, checked ? 1 : 0));
        params.put("switchList", req);

        // Each response passes through ResponseMapper.checkResponse before onSuccess sees it, and
        // the call runs behind a cancelable progress indicator.
        Subscription s = ApiFactory.getHostApi()
                .updateBatchDoctorSwitch(params)
                .doOnNext(ResponseMapper::checkResponse)
                .compose(RxProgress.bindCancelable())
                .subscribe(new RequestCallback<BaseResponse<Void>>() {

                    @Override
                    public void onSuccess(BaseResponse<Void> voidBaseResponse) {
                        // The view's switch state changes only after the server accepts the
                        // update.
                        view.setSwitchState(checked, switchId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure the view is asked to show this switch's status instead of the
                        // requested state.
                        view.showSwitchStatus(switchId);
                    }
                });
        subscriptions.add(s);

        // Tracking runs as soon as the request starts, whatever its outcome, and only for switch
        // 17. The label is 开启 when turned on and 关闭 when turned off.
        if (17 == switchId) {
            EventTracker.trackPersonaCenterClick("Continue_setting_a", checked ? "开启" : "关闭");
        }

    }

}
