/*
 * Loads a drug's price suggestion alone, or together with the drug detail, from the host API.
 * loadMedicinalDetail runs both requests, zips them into one MedicinalDetailModel and treats a
 * failed price lookup as a missing suggestion rather than a failure of the whole load. Every
 * request is held in subscriptions, and detach unsubscribes them.
 */
package app.hospital.presenter;

import app.core.common.util.ToastUtils;
import app.clinic.request.api.ApiFactory;
import app.contract.PriceSuggestContract;
import cn.ralvonia.hospital.model.DrugDetail;
import cn.ralvonia.hospital.model.MedicinalDetailModel;
import cn.ralvonia.hospital.model.PriceSuggest;

import com.ralvonia.bj.network.exception.ResponseException;
import com.ralvonia.rx.RxProgress;

import lib.base.core.context.AppContextHolder;
import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import rx.subscriptions.CompositeSubscription;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DrugPricePresenterImpl implements PriceSuggestContract.DrugPricePresenter {

    public PriceSuggestContract.DrugPriceView view;

    private CompositeSubscription subscriptions;

    public DrugPricePresenterImpl(PriceSuggestContract.DrugPriceView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void loadPriceSuggest(String drugId) {
        // failure runs the default handling before onPriceError
        subscriptions.add(ApiFactory.getHostApi()
                .getPriceSuggest(drugId).map(ResponseMapper::extractData)
                .subscribe(new RequestCallback<PriceSuggest>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        view.onPriceError();
                    }

                    @Override
                    public void onSuccess(PriceSuggest priceSuggest) {
                        view.showPriceSuggest(priceSuggest);
                    }
                }));
    }

    @Override
    public void detach() {
        subscriptions.unsubscribe();
    }

    @Override
    public void loadMedicinalDetail(String drugId) {
        // The detail request has no fallback, so any failure here fails the zipped result and ends
        // in onLoadError.
        Observable<DrugDetail> detailObservable = ApiFactory
                .getHostApi().getDrugDetail(drugId, true)
                .map(ResponseMapper::extractData);
        Observable<PriceSuggest> suggestObservable = ApiFactory
                .getHostApi().getPriceSuggest(drugId)
                .map(ResponseMapper::extractData).onErrorReturn(e -> {
                    if (e instanceof ResponseException) {
                        ToastUtils.show(AppContextHolder.getContext(), "药品已下架");
                        return null;
                    }
                    throw new IllegalStateException(e);
                });
        // zip waits for one item from each source and combines them; for example a detail D with a
        // failed price lookup yields a model holding D and a null suggestion.
        subscriptions.add(Observable.zip(detailObservable, suggestObservable, (detail, suggest) -> {
            MedicinalDetailModel model = new MedicinalDetailModel();
            model.setDrugDetail(detail);
            model.setPriceSuggest(suggest);
            return model;
        }).compose(RxProgress.bindNonCancelable())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestCallback<MedicinalDetailModel>() {
            @Override
            public void onError(Throwable throwable) {
                // Only onLoadError runs; the default RequestCallback handling is skipped here.
                view.onLoadError();
            }

            @Override
            public void onSuccess(MedicinalDetailModel model) {
                if (model != null) {
                    // showPriceSuggest runs even with a null suggestion after a failed price
                    // lookup, and always before the drug detail is shown.
                    view.showPriceSuggest(model.getPriceSuggest());
                    view.showDrugDetail(model.getDrugDetail());
                } else {
                    view.onLoadError();
                }
            }
        }));
    }
}
