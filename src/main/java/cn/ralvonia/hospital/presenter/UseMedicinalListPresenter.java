/*
 * Builds the query for a drug's special usage history from a request model and delivers one page
 * of results to the view. Optional text filters are sent only when set, and limit and page get
 * defaults. The page actually sent is passed back with the result so the view can tell which page
 * arrived.
 */
package cn.ralvonia.hospital.presenter;

import android.text.TextUtils;

import cn.ralvonia.hospital.contract.UseMedicinalListContract;
import cn.ralvonia.hospital.model.DrugSpecialHistoryModel;
import cn.ralvonia.hospital.model.UseMedicinalListRequestModel;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.rx.RxProgress;

import java.util.HashMap;

import rx.subscriptions.CompositeSubscription;

public class UseMedicinalListPresenter implements UseMedicinalListContract.IPresenter{
    UseMedicinalListContract.IView view;
    private CompositeSubscription subscriptions;

    public UseMedicinalListPresenter(UseMedicinalListContract.IView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void onUnSubscribe() {
        // After unsubscribe() any request added later is cancelled at once.
        subscriptions.unsubscribe();
    }

    @Override
    public void getDrugSpecialHistory(final UseMedicinalListRequestModel request) {
        // A null request returns without sending anything or calling the view.
        if (request == null) {
            return;
        }
        HashMap<String, Object> parameters = new HashMap<>();
        // Each text filter is added only when non-empty, so unset filters are left out of the
        // query rather than sent as empty values.
        if (!TextUtils.isEmpty(request.getAmountMax())) {
            parameters.put("amountMax", request.getAmountMax());
        }
        if (!TextUtils.isEmpty(request.getAmountMin())) {
            parameters.put("amountMin", request.getAmountMin());
        }
        // A limit of 0 means unset and becomes 20. Any other value, including a negative one, is
        // sent as is.
        if (request.getLimit() == 0) {
            parameters.put("limit", 20);
        } else {
            parameters.put("limit", request.getLimit());
        }
        // A page of 0 is written back into the request as 1, so the caller's model changes. For
        // example, page 0 is sent as 1 and the view later receives page 1.
        if (request.getPage() == 0) {
            request.setPage(1);
        }
        parameters.put("page", request.getPage());
        if (!TextUtils.isEmpty(request.getPriceMax())) {
            parameters.put("priceMax", request.getPriceMax());
        }
        if (!TextUtils.isEmpty(request.getPriceMin())) {
            parameters.put("priceMin", request.getPriceMin());
        }
        if (!TextUtils.isEmpty(request.getProductId())) {
            parameters.put("productId", request.getProductId());
        }
        if (!TextUtils.isEmpty(request.getSelectIntervalFlag())) {
            parameters.put("selectIntervalFlag", request.getSelectIntervalFlag());
        }
        if (!TextUtils.isEmpty(request.getSelectMonth())) {
            parameters.put("selectMonth", request.getSelectMonth());
        }
        if (!TextUtils.isEmpty(request.getSelectYear())) {
            parameters.put("selectYear", request.getSelectYear());
        }

        subscriptions.add(ExtraApiClient.getPrescriptionApi().drugSpecialHistory(parameters)
                .map(Pretreat::pretreat)
                .compose(RxProgress.bindDisableCancel())
                .subscribe(new CallBack<DrugSpecialHistoryModel>() {
                    @Override
                    public void onNext(DrugSpecialHistoryModel data) {
                        // Reads the page from the same request object at callback time. This is
                        // the value sent unless the caller changed it meanwhile.
                        view.getDrugSpecialHistorySuccess(data, request.getPage());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // After CallBack's handling the view is told of the failure without the
                        // error.
                        view.getDrugSpecialHistoryFail();
                    }
                }));
    }
}
