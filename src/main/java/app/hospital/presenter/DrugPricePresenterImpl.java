package app.hospital.presenter;

import app.hospital.base.util.ToastUtils;
import app.clinic.request.api.ApiFactory;
import app.contract.PriceSuggestContract;
import cn.ralvonia.hospital.model.DrugDetail;
import cn.ralvonia.hospital.model.MedicinalDetailModel;
import cn.ralvonia.hospital.model.PriceSuggest;

import com.ralvonia.bj.network.exception.ResponseException;
import com.ralvonia.rx.RxProgress;

import lib.common.core.context.AppContextHolder;
import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import s.a0.b_2;
import s.g_2;
import s.p.e.a_2;
import s.x.c_2;

public class DrugPricePresenterImpl implements PriceSuggestContract.DrugPricePresenter {

    public PriceSuggestContract.DrugPriceView view;

    private b_2 subscriptions;

    public DrugPricePresenterImpl(PriceSuggestContract.DrugPriceView view) {
        this.view = view;
        subscriptions = new b_2();
    }

    @Override
    public void loadPriceSuggest(String drugId) {
        // failure runs the default handling before showPriceSuggestError
        subscriptions.a(ApiFactory.getHostApi()
                .getPriceSuggest(drugId).i3(ResponseMapper::extractData)
                .w5(new RequestCallback<PriceSuggest>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        view.showPriceSuggestError();
                    }

                    @Override
                    public void onSuccess(PriceSuggest priceSuggest) {
                        view.showPriceSuggest(priceSuggest);
                    }
                }));
    }

    @Override
    public void detach() {
        subscriptions.l();
    }

    @Override
    public void loadMedicinalDetail(String drugId) {
        // detail and price suggestion are requested for the same drugId and joined into one
        // MedicinalDetailModel
        g_2<DrugDetail> detailObservable = ApiFactory
                .getDrugDetailApi().getDrugDetail(drugId, true)
                .i3(ResponseMapper::extractData);
        g_2<PriceSuggest> suggestObservable = ApiFactory
                .getHostApi().getPriceSuggest(drugId)
                .i3(ResponseMapper::extractData).c4(e -> {
                    // a ResponseException from the price request shows a toast and returns null in
                    // place of a suggestion
                    if (e instanceof ResponseException) {
                        ToastUtils.show(AppContextHolder.getContext(), "药品已下架");
                        return null;
                    }
                    // any other error is rethrown wrapped, so the original is its cause
                    throw new IllegalStateException(e);
                });
        subscriptions.a(g_2.x7(detailObservable, suggestObservable, (detail, suggest) -> {
            // the model takes both values as given; neither is checked for null here
            MedicinalDetailModel model = new MedicinalDetailModel();
            model.setDrugDetail(detail);
            model.setPriceSuggest(suggest);
            return model;
        }).z0(RxProgress.bindNonCancelable())
                .C5(c_2.e())
                .O3(a_2.a()).w5(new RequestCallback<MedicinalDetailModel>() {
            @Override
            public void onError(Throwable throwable) {
                // skips the default handling, so this is the only feedback for a failed detail
                // load
                view.showDetailError();
            }

            @Override
            public void onSuccess(MedicinalDetailModel model) {
                // a null model gets the same error view as a failed request
                if (model != null) {
                    view.showPriceSuggest(model.getPriceSuggest());
                    view.showDrugDetail(model.getDrugDetail());
                } else {
                    view.showDetailError();
                }
            }
        }));
    }
}
