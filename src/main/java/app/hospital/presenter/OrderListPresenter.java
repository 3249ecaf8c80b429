/*
 * Reads and updates push switches, wrapping each request in the view's progress dialog. Both
 * requests hide the dialog before showing either the result or the error. Their subscriptions
 * share one CompositeSubscription, which onDestroy unsubscribes.
 */
package app.hospital.presenter;

import app.clinic.request.api.ApiFactory;
import app.clinic.request.api.ErrorAction;
import app.contract.PushSwitchContract;

import lib.common.network.support.callback.ResponseMapper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class OrderListPresenter implements PushSwitchContract.PushSwitchPresenter {

    private PushSwitchContract.PushSwitchView        view;
    private CompositeSubscription        subscriptions;

    public OrderListPresenter(PushSwitchContract.PushSwitchView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void refreshSwitches() {
        view.showProgressDialog("正在加载");
        Subscription subscription = ApiFactory.getMessageApi().getPushSwitches().map(ResponseMapper::extract).subscribe(this::renderList, new ErrorAction<Throwable>() {
            @Override
            public void showError(String msg) {
                view.hideProgressDialog();
                view.showError(msg);
            }
        });
        subscriptions.add(subscription);
    }

    /**
     * Takes a raw List, so the element type is unchecked until the view uses it.
     */
    private void renderList(List pushSwitches) {
        view.hideProgressDialog();
        view.showSwitches(pushSwitches);
    }

    @Override
    public void updateSwitch(String newStatus) {
        view.showProgressDialog("正在加载");
        Map<String, Object> params = new HashMap<>();
        // The request body is {"list": [{"bizType": "0", "status": newStatus}]}, a single entry;
        // Arrays.asList gives a fixed-size list holding that one map.
        Map<String, String> item = new HashMap<>();
        item.put("bizType", "0");
        item.put("status", newStatus);
        params.put("list", Arrays.asList(item));

        Subscription subscription = ApiFactory.getMessageApi().updateSwitches(params).map(ResponseMapper::extract).subscribe(response -> { showDetail(newStatus, response); }
            , new ErrorAction<Throwable>() {
                @Override
                public void showError(String msg) {
                    view.hideProgressDialog();
                    view.showError(msg);
                }
            });
        subscriptions.add(subscription);
    }

    /**
     * The view gets the server's result string together with the status that was requested, for
     * example "1" if updateSwitch("1") was called.
     */
    private void showDetail(String newStatus, String result) {
        view.hideProgressDialog();
        view.showSwitchResult(result, newStatus);
    }

    @Override
    public void onDestroy() {
        // After this, later calls add subscriptions that are cancelled at once.
        subscriptions.unsubscribe();
    }
}
