/*
 * Loads a drug's detail and its price suggestion together. It zips the two requests into one
 * MedicinalDetailModel and passes both parts to the view on the Android main thread. If the
 * suggestion request fails with a ResponseException, the price becomes null and a toast is shown,
 * but the detail is still displayed. Any other suggestion error, and any detail error, fails the
 * whole load. getDrugPrice fetches the suggestion alone and reports its own success or failure.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.api.utils.ToastUtil;
import cn.ralvonia.hospital.contract.MedicinalStatisticsDetailContract;
import cn.ralvonia.hospital.model.DrugDetail;
import cn.ralvonia.hospital.model.MedicinalDetailModel;
import cn.ralvonia.hospital.model.PriceSuggest;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;

import com.ralvonia.bj.network.exception.ResponseException;
import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.rx.RxProgress;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 用药统计 - 药品详情
 */
public class MedicinalStatisticsDetailPresenter implements MedicinalStatisticsDetailContract.IPresenter {

    /**
     * Package-private, unlike the composite below.
     */
    MedicinalStatisticsDetailContract.IView view;
    private CompositeSubscription subscriptions;

    public MedicinalStatisticsDetailPresenter(MedicinalStatisticsDetailContract.IView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void getDrugDetail(String drugId) {
        // No error handling is attached here, so any failure of the detail request ends the zipped
        // stream in onError.
        Observable<DrugDetail> detailApi = ExtraApiClient.getDrugDetailApi()
                .getDrugDetail(drugId, true)
                .map(Pretreat::pretreat);
        Observable<PriceSuggest> suggestApi = ExtraApiClient.getHospitalApi()
                .getSuggest(drugId)
                .map(Pretreat::pretreat)
                .onErrorReturn(MedicinalStatisticsDetailPresenter::handleSuggestError);

        // 使用 zip 合并药品详情与价格建议两个接口的结果
        Observable<MedicinalDetailModel> zip = Observable.zip(detailApi, suggestApi,
                (drugDetail, suggest) -> MedicinalStatisticsDetailPresenter.combineDetail(drugDetail, suggest));

        subscriptions.add(
                zip.compose(RxProgress.bindDisableCancel())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CallBack<MedicinalDetailModel>() {
                            @Override
                            public void onNext(MedicinalDetailModel detailModel) {
                                if (detailModel != null) {
                                    // Price is delivered before detail and may be null when the
                                    // suggestion error was mapped by handleSuggestError.
                                    view.getDrugPriceSuccess(detailModel.getPriceSuggest());
                                    view.getDrugDetailSuccess(detailModel.getDrugDetail());
                                } else {
                                    view.getDrugDetailFail();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // super.onError is not called here, unlike in getDrugPrice, so the
                                // view's failure callback is the only error handling.
                                view.getDrugDetailFail();
                            }
                        }));
    }

    /**
     * isAssignableFrom also accepts subclasses of ResponseException. Any other throwable is
     * wrapped in IllegalStateException, which travels through zip to the subscriber's onError.
     */
    private static PriceSuggest handleSuggestError(Throwable error) {
        // 只有 ResponseException 视为药品已下架，其他错误继续抛出
        if (!ResponseException.class.isAssignableFrom(error.getClass())) {
            throw new IllegalStateException(error);
        }

        ToastUtil.showShort(ContextManager.getContext(), "药品已下架");
        // RxJava 1 allows null items, so this null becomes the priceSuggest passed to
        // combineDetail.
        return null;
    }

    private static MedicinalDetailModel combineDetail(DrugDetail drugDetail, PriceSuggest priceSuggest) {
        MedicinalDetailModel detailModel = new MedicinalDetailModel();
        detailModel.setDrugDetail(drugDetail);
        detailModel.setPriceSuggest(priceSuggest);
        return detailModel;
    }

    @Override
    public void getDrugPrice(String drugId) {
        // Runs separately from getDrugDetail, with no schedulers applied and no zip, and reports
        // through its own success and failure callbacks.
        subscriptions.add(
                ExtraApiClient.getHospitalApi()
                        .getSuggest(drugId)
                        .map(Pretreat::pretreat)
                        .subscribe(new CallBack<PriceSuggest>() {
                            @Override
                            public void onNext(PriceSuggest priceSuggest) {
                                view.getDrugPriceSuccess(priceSuggest);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                view.getDrugPriceFail();
                            }
                        }));
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.unsubscribe();
    }
}
