/*
 * Reads and writes a doctor's switch settings through the hospital API and reports each outcome to
 * the view. updateDoctorSwitch sends switch 17 with a 1 or 0 value and logs a click event.
 * getContinueSwitchStatus queries switches 17 and 18 together and hands the list to the view. Both
 * requests are added to one CompositeSubscription, so a single onUnSubscribe call cancels
 * whichever requests are still running.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.contract.ContinueSettingContract;
import cn.ralvonia.hospital.model.DoctorSwitch;
import cn.ralvonia.hospital.model.DoctorSwitchForReq;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;
import cn.ralvonia.hospital.network.extra.RetryWithDelay;
import cn.ralvonia.hospital.utils.SensorsDataUtils;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.bj.network.impl.responses.BaseResponse;
import com.ralvonia.rx.RxProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class ContinueSettingPresenter implements ContinueSettingContract.Presenter {

    private ContinueSettingContract.IView view;
    /**
     * Collects every request subscription so that onUnSubscribe can cancel them together.
     */
    private CompositeSubscription subscriptions;


    public ContinueSettingPresenter(ContinueSettingContract.IView view) {
        this.view = view;
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void updateDoctorSwitch(boolean opened) {
        HashMap<String, Object> params = new HashMap<>();
        List<DoctorSwitchForReq> switchList = new ArrayList<>();
        // The request always carries one entry, switch 17, whose second argument is 1 when opened
        // and 0 when closed. For example, opened=true sends a switchList of
        // [DoctorSwitchForReq(17, 1)].
        switchList.add(new DoctorSwitchForReq(17, opened ? 1 : 0));
        params.put("switchList", switchList);

        // Pretreat::check runs on each response before onNext. In RxJava an exception thrown
        // inside doOnNext is routed to onError, so a rejected response reaches updateFail rather
        // than updateSuccess.
        Subscription subscription = ExtraApiClient.getHospitalApi().updateDoctorSwitch(params)
                                                  .doOnNext(Pretreat::check)
                                                  .compose(RxProgress.bindCancelable())
                                                  .subscribe(new CallBack<BaseResponse<Void>>() {
                                                      @Override
                                                      public void onNext(BaseResponse<Void> baseResponse) {
                                                          // The response body is Void, so the view is given
                                                          // back the state that was requested, not a value
                                                          // read from the server.
                                                          view.updateSuccess(opened);
                                                      }

                                                      @Override
                                                      public void onError(Throwable e) {
                                                          // The base CallBack error handling runs first, and
                                                          // the view is told about the failure afterwards.
                                                          super.onError(e);
                                                          view.updateFail();
                                                      }
                                                  });
        subscriptions.add(subscription);

        // The analytics event is recorded as soon as the request is started, before and regardless
        // of its result. Its label is "开启" when opened and "关闭" otherwise.
        SensorsDataUtils.appPersonaCenterClickA("Continue_setting_a", opened ? "开启" : "关闭");
    }

    @Override
    public void getContinueSwitchStatus() {
        // Both switches are requested in a single call as the comma-separated string "17,18".
        // RetryWithDelay decides whether a failed query is resubscribed. observeOn moves the view
        // callbacks onto the Android main thread.
        Subscription subscription = ExtraApiClient.getHospitalApi().queryDoctorPrescriptionFlowPermission("17,18")
                                                  .retryWhen(new RetryWithDelay(3, 5000))
                                                  .map(Pretreat::pretreat)
                                                  .observeOn(AndroidSchedulers.mainThread())
                                                  .subscribe(new CallBack<List<DoctorSwitch>>() {
                                                      @Override
                                                      public void onNext(List<DoctorSwitch> doctorSwitches) {
                                                          // A null list is dropped silently, so the view
                                                          // receives neither getStatusSuccess nor onError.
                                                          if (doctorSwitches != null) {
                                                              view.getStatusSuccess(doctorSwitches);
                                                          }
                                                      }

                                                      @Override
                                                      public void onError(Throwable e) {
                                                          super.onError(e);
                                                          view.onError();
                                                      }
                                                  });
        subscriptions.add(subscription);
    }
    @Override
    public void onUnSubscribe() {
        // In RxJava 1, unsubscribe is terminal: any subscription added to this composite
        // afterwards is unsubscribed at once, so this presenter cannot start new requests after
        // this call.
        subscriptions.unsubscribe();
    }
}
