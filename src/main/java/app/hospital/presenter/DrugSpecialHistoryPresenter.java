/*
 * Turns a filter model into query parameters for the drug history API and shows the returned page,
 * or an empty state on error. String filters are sent only when non-empty, while limit and page
 * are always sent, with defaults filled in. onDestroy unsubscribes the composite, after which any
 * new request is cancelled as it is added.
 */
package app.hospital.presenter;

import android.text.TextUtils;

import cn.ralvonia.hospital.model.DrugSpecialHistoryModel;
import cn.ralvonia.hospital.model.UseMedicinalListRequestModel;

import com.ralvonia.rx.RxProgress;

import app.clinic.request.api.ApiFactory;
import app.contract.UseMedicinalContract;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import java.util.HashMap;
import java.util.Map;

import rx.subscriptions.CompositeSubscription;

public class DrugSpecialHistoryPresenter implements
        UseMedicinalContract.UseMedicinalPresenter {

    public UseMedicinalContract.UseMedicinalView view;
    private CompositeSubscription subscriptions;

    public DrugSpecialHistoryPresenter(UseMedicinalContract.UseMedicinalView view) {
        this.view = view;
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void onDestroy() {
        subscriptions.unsubscribe();
    }

    @Override
    public void loadDrugSpecialHistory(final UseMedicinalListRequestModel requestModel) {
        // A null model sends nothing and leaves the view unchanged.
        if (requestModel == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(requestModel.getAmountMax())) {
            params.put("amountMax", requestModel.getAmountMax());
        }
        if (!TextUtils.isEmpty(requestModel.getAmountMin())) {
            params.put("amountMin", requestModel.getAmountMin());
        }
        // A limit of 0 counts as unset and becomes 20; any other value, including a negative one,
        // is sent as it is.
        if (requestModel.getLimit() == 0) {
            params.put("limit", 20);
        } else {
            params.put("limit", requestModel.getLimit());
        }
        // page 0 is written back into requestModel as 1, not only into the map, because onSuccess
        // reads requestModel.getPage() later to tell the view which page arrived. A caller asking
        // for page 0 therefore sees page 1 in showUseMedicinalList.
        if (requestModel.getPage() == 0) {
            requestModel.setPage(1);
        }
        params.put("page", requestModel.getPage());
        if (!TextUtils.isEmpty(requestModel.getPriceMax())) {
            params.put("priceMax", requestModel.getPriceMax());
        }
        if (!TextUtils.isEmpty(requestModel.getPriceMin())) {
            params.put("priceMin", requestModel.getPriceMin());
        }
        if (!TextUtils.isEmpty(requestModel.getProductId())) {
            params.put("productId", requestModel.getProductId());
        }
        if (!TextUtils.isEmpty(requestModel.getSelectIntervalFlag())) {
            params.put("selectIntervalFlag", requestModel.getSelectIntervalFlag());
        }
        if (!TextUtils.isEmpty(requestModel.getSelectMonth())) {
            params.put("selectMonth", requestModel.getSelectMonth());
        }
        if (!TextUtils.isEmpty(requestModel.getSelectYear())) {
            params.put("selectYear", requestModel.getSelectYear());
        }

        subscriptions.add(ApiFactory.getPrescriptionApi()
                .getDrugSpecialHistory(params)
                .map(ResponseMapper::extractData)
                .compose(RxProgress.progress())
                .subscribe(new RequestCallback<DrugSpecialHistoryModel>() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showEmpty();
                    }

                    @Override
                    public void onSuccess(DrugSpecialHistoryModel drugSpecialHistoryModel) {
                        // requestModel is the caller's own object and is read when the response
                        // arrives, so a page change made before then is what the view receives.
                        view.showUseMedicinalList(drugSpecialHistoryModel, requestModel.getPage());
                    }
                }));
    }
}
