/*
 * Polls the list of drug purchases for a prescription. An interval emits ticks 0, 1 and 2, two
 * seconds apart, and each tick sends one request. parseBuyDrugList turns each response into a
 * list, a retry marker, a logout or an error. The first successful list goes to the view and stops
 * polling by unsubscribing pollSubscription. pollCount is shared between the request and parse
 * steps so the parser knows which attempt a response belongs to; if polling ends without a list,
 * the view gets an empty one.
 */
package cn.ralvonia.hospital.presenter;

import android.text.TextUtils;

import cn.ralvonia.hospital.Session;
import cn.ralvonia.hospital.contract.MedicinalStatisticsContract;
import cn.ralvonia.hospital.model.BuyDrugListModel;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;

import com.ralvonia.bj.network.exception.ResponseException;
import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.responses.BaseResponse;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.context.ContextManager;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 用药统计 - 购药列表
 */
public class MedicinalStatisticsPresenter implements MedicinalStatisticsContract.IPresenter {

    MedicinalStatisticsContract.IView view;
    private CompositeSubscription subscriptions;
    /**
     * Kept separately so onNext can stop the interval itself; it is also added to the composite so
     * onUnSubscribe can stop it.
     */
    private Subscription pollSubscription;
    /**
     * Holds the tick number, 0 to 2, of the response being parsed. The parser compares it with 2
     * to decide whether a retry is still allowed.
     */
    private long pollCount = 0;

    public MedicinalStatisticsPresenter(MedicinalStatisticsContract.IView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void getBuyDrugList(long prescriptionId) {
        String userId = Session.getSession().getUserId();
        // With no user id, nothing is requested and the view gets no callback.
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        // Reset so each new call starts its attempt count from zero.
        pollCount = 0;

        // interval(0, 2, SECONDS) emits 0 at once, 1 after 2 seconds and 2 after 4 seconds.
        // take(3) then completes the source.
        pollSubscription = Observable.interval(0, 2, TimeUnit.SECONDS)
                // 每 2 秒轮询一次，最多 3 次
                .take(3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(number -> MedicinalStatisticsPresenter.this.requestBuyDrugList(userId, prescriptionId, number)
                        .map(response -> {
                            synchronized (MedicinalStatisticsPresenter.this) {
                                // Set under the lock, just before parsing, to this response's
                                // tick. For tick 2, pollCount becomes 2, so code 20460001 is no
                                // longer retried and instead throws.
                                pollCount = number;
                                return MedicinalStatisticsPresenter.this.parseBuyDrugList(response);
                            }
                        }))
                .subscribe(new CallBack<BuyDrugListModel>() {
                    @Override
                    public void onNext(BuyDrugListModel buyDrugListModel) {
                        // A retry marker (success false) or null is ignored, and polling carries
                        // on to the next tick.
                        if (buyDrugListModel != null && buyDrugListModel.isSuccess()) {
                            view.getBuyDrugListSuccess(buyDrugListModel.getList());

                            if (pollSubscription != null) {
                                // Unsubscribing stops further ticks. In RxJava it does not call
                                // onCompleted, so the empty-list fallback is not delivered after a
                                // success.
                                pollSubscription.unsubscribe();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A thrown ResponseException or a network error ends the stream, so any
                        // remaining ticks are never requested.
                        view.getBuyDrugListFail();
                    }

                    @Override
                    public void onCompleted() {
                        // Runs only after all three ticks and their requests have finished with no
                        // success having unsubscribed first.
                        super.onCompleted();
                        // 轮询结束仍未获取到列表，返回空列表
                        view.getBuyDrugListSuccess(new ArrayList<>());
                    }
                });

        if (pollSubscription != null) {
            subscriptions.add(pollSubscription);
        }
    }

    /**
     * Records the tick when the request is built. The map step writes the same value again before
     * parsing.
     */
    private Observable<BaseResponse<BuyDrugListModel>> requestBuyDrugList(String userId, long prescriptionId, Long number) {
        this.pollCount = number;
        return ExtraApiClient.getHospitalApi().getBuyDrugList(userId, String.valueOf(prescriptionId));
    }

    /**
     * A success response returns its data. A failure is a possible logout, then either a retry
     * marker while attempts remain or a thrown ResponseException.
     */
    private BuyDrugListModel parseBuyDrugList(BaseResponse baseResponse) {
        // Code 10001 always logs out, and code 10002 logs out only in the cn.ralvonia.hospital
        // package.
        if (!baseResponse.getMsg().isSuccess()) {
            if (baseResponse.getMsg().getCode() == 10001
                    || (TextUtils.equals(ContextManager.getContext().getPackageName(), "cn.ralvonia.hospital")
                    && baseResponse.getMsg().getCode() == 10002)) {
                // 退出登录
                baseResponse.getMsg().setInfo(null);
                // The method continues after logout, so codes 10001 and 10002 still reach the
                // throw below.
                AccountService.getInstance().logout(baseResponse.getMsg().getCode());
            }

            // pollCount below 2 means ticks 0 and 1 may retry. On tick 2 the same code is thrown
            // as an error.
            if (pollCount < 2 && baseResponse.getMsg().getCode() == 20460001) {
                // 返回未成功的结果，继续轮询
                BuyDrugListModel buyDrugListModel = new BuyDrugListModel();
                buyDrugListModel.setSuccess(false);
                return buyDrugListModel;
            }

            throw new ResponseException(baseResponse.getMsg());
        }
        // Raw BaseResponse, so the data is cast unchecked to BuyDrugListModel.
        return (BuyDrugListModel) baseResponse.getData();
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.unsubscribe();
    }
}
