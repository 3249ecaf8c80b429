/*
 * Polls the host API for a drug list tied to a record: up to three requests, two seconds apart,
 * stopping once a successful list is shown. Each tick index is stored in retryCount before its
 * request, and parseBuyDrugResponse reads that count to decide whether a not-ready status is
 * tolerated or becomes an error. The latest poll is kept in subscription, so a new pollBuyDrugList
 * call removes, and thereby unsubscribes, the previous one before starting.
 */
package app.hospital.presenter;

import android.text.TextUtils;

import app.clinic.UserSession;
import app.clinic.request.api.ApiFactory;
import app.contract.BuyDrugListContract;
import cn.ralvonia.hospital.model.BuyDrugListModel;

import com.ralvonia.bj.network.exception.ResponseException;
import com.ralvonia.bj.network.impl.responses.BaseResponse;

import com.ralvonia.core.account.AccountService;
import lib.base.core.context.AppContextHolder;
import lib.common.network.support.callback.RequestCallback;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.subscriptions.CompositeSubscription;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BuyDrugListPresenterImpl implements BuyDrugListContract.BuyDrugListPresenter {

    public BuyDrugListContract.BuyDrugListView view;
    private CompositeSubscription subscriptions;
    /**
     * Handle of the current poll; onSuccess uses it to stop polling and pollBuyDrugList uses it to
     * cancel a previous poll.
     */
    private Subscription subscription;
    /**
     * Index of the tick whose request was issued last, from 0 to 2; reset to 0 for each new poll.
     */
    private long retryCount = 0;

    public BuyDrugListPresenterImpl(BuyDrugListContract.BuyDrugListView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void pollBuyDrugList(long recordId) {
        String userId = UserSession.getInstance().getUserId();
        // With an empty user id nothing is polled and any earlier poll keeps running.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        retryCount = 0;
        if (this.subscription != null) {
            subscriptions.remove(this.subscription);
        }

        // interval(0, 2 s).take(3) emits ticks 0, 1 and 2 at about 0, 2 and 4 seconds; flatMap
        // turns each tick into one request, and map converts each reply, possibly throwing.
        Subscription subscription = Observable.interval(0, 2, TimeUnit.SECONDS)
                .take(3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(aLong -> queryBuyDrugList(userId, recordId, aLong))
                .map(prescriptionListBaseResponse -> parseBuyDrugResponse(prescriptionListBaseResponse))
                .subscribe(new RequestCallback<BuyDrugListModel>() {
                    @Override
                    public void onCompleted() {
                        // Runs only when all three ticks finish without a successful list and
                        // without an error, so the view gets an empty list as the final result;
                        // once onSuccess has unsubscribed the poll this is not reached.
                        super.onCompleted();
                        view.onDrugListLoaded(new ArrayList<>());
                    }

                    @Override
                    public void onSuccess(BuyDrugListModel buyDrugListModel) {
                        if (buyDrugListModel != null && buyDrugListModel.isSuccess()) {
                            view.onDrugListLoaded(buyDrugListModel.getList());
                            // the poll is unsubscribed through the stored handle only once a real list has been
                            // shown
                            if (BuyDrugListPresenterImpl.this.subscription != null) {
                                BuyDrugListPresenterImpl.this.subscription.unsubscribe();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        view.onError();
                    }
                });
        // a later call stops this poll before it overwrites this field
        this.subscription = subscription;
        if (subscription != null) {
            subscriptions.add(subscription);
        }
    }

    private Observable<BaseResponse<BuyDrugListModel>> queryBuyDrugList(String userId, long recordId, Long aLong) {
        // Written when the tick is mapped to its request, and read later when a reply is parsed.
        retryCount = aLong;
        return ApiFactory.getHostApi().getBuyDrugList(userId, String.valueOf(recordId));
    }

    @Override
    public void detach() {
        // Unsubscribes the composite, which also ends a running poll; polls started later are
        // cancelled as soon as they are added.
        subscriptions.unsubscribe();
    }

    private BuyDrugListModel parseBuyDrugResponse(BaseResponse<BuyDrugListModel> prescriptionListBaseResponse) {
        // A successful status returns the data as is; on failure, code 10001, and code 10002 only
        // when the app's package name equals the listed one, is handed to AccountService after the
        // info is cleared.
        if (!prescriptionListBaseResponse.getMsg().isSuccess()) {
            if (prescriptionListBaseResponse.getMsg().getCode() == 10001 ||
                    (TextUtils.equals(AppContextHolder.getContext().getPackageName(), "cn.ralvonia.hospital") &&
                            prescriptionListBaseResponse.getMsg().getCode() == 10002)) {
                prescriptionListBaseResponse.getMsg().setInfo(null);
                AccountService.getInstance().handleErrorCode(prescriptionListBaseResponse.getMsg().getCode());
            }

            // the list may not be ready yet: report an unsuccessful result so polling goes on
            if (retryCount < 2 && prescriptionListBaseResponse.getMsg().getCode() == 20460001) {
                BuyDrugListModel model = new BuyDrugListModel();
                model.setSuccess(false);
                return model;
            }
            // Traced, assuming each reply arrives before the next tick: status 20460001 on ticks 0
            // and 1 yields an unsuccessful model that onSuccess ignores, while on tick 2
            // retryCount is 2 and this throw ends the poll in onError, which calls view.onError
            // after the default handling.
            throw new ResponseException(prescriptionListBaseResponse.getMsg());
        } else {
            return prescriptionListBaseResponse.getData();
        }
    }
}
