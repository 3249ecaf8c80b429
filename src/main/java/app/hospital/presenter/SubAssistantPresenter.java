/*
 * Handles the withdrawal qualification flow. applyWithdrawal sends the application together with a
 * sub-assistant check and combines them with zip, so the view gets the sub-assistant answer only
 * after the application succeeds. Two server status codes become view states instead of errors.
 * checkQualification loads the current user's qualification and falls back to showNotQualified on
 * failure. All requests share a CompositeSubscription that onDestroy unsubscribes.
 */
package app.hospital.presenter;

import cn.ralvonia.hospital.model.CheckIsSubAssistantInfo;
import cn.ralvonia.hospital.model.FindWithdrawQualificationInfo;

import com.ralvonia.bj.network.exception.ResponseException;
import com.ralvonia.rx.RxProgress;

import app.clinic.UserSession;
import app.clinic.request.api.ApiFactory;
import app.contract.WithdrawQualificationContract;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class SubAssistantPresenter implements WithdrawQualificationContract.WithdrawQualificationPresenter {

    /**
     * Status codes on a ResponseException that applyWithdrawal shows as submitted or still being
     * checked, instead of as errors.
     */
    private static final int STATUS_CODE_SUBMITTED = 20010017;
    private static final int STATUS_CODE_CHECKING = 20010018;

    private CompositeSubscription subscriptions;
    private WithdrawQualificationContract.WithdrawQualificationCallback view;

    public SubAssistantPresenter(WithdrawQualificationContract.WithdrawQualificationCallback view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void applyWithdrawal(String realName, String author, String certNo, String bizToken) {
        //申请提现
        Observable applyObs = ApiFactory.getUserApi()
                .applyWithdraw(realName, author, certNo, bizToken)
                .map(ResponseMapper::extractData);

        //是否是子助手
        Observable<CheckIsSubAssistantInfo> subAssistantObs = ApiFactory.getUserApi().checkIsSubAssistant()
                .map(ResponseMapper::extractData)
                .onErrorReturn(e -> new CheckIsSubAssistantInfo(true));

        //合并两个结果
        Observable combineObs = Observable.zip(applyObs, subAssistantObs, SubAssistantPresenter::passSubAssistantInfo);

        // zip emits only when both requests have emitted, and an error from the application
        // request fails the whole chain. A failed sub-assistant check cannot fail it, because
        // onErrorReturn replaces the failure with CheckIsSubAssistantInfo(true).
        Subscription s = combineObs
                .compose(RxProgress.bindNonCancelable())
                .subscribe(new RequestCallback<CheckIsSubAssistantInfo>() {
                    @Override
                    public void onSuccess(CheckIsSubAssistantInfo checkIsSubAssistantInfo) {
                        view.showSubAssistantCheck(checkIsSubAssistantInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A ResponseException without a status, and any other error, gets only the
                        // default handling.
                        if (e instanceof ResponseException) {
                            ResponseException re = (ResponseException) e;
                            // An error without a status goes to the default handling.
                            if (re.getStatus() == null) {
                                super.onError(e);
                                return;
                            }
                            int code = re.getStatus().getCode();
                            // These two codes end the flow with a view state and skip the default
                            // error handling.
                            if (code == STATUS_CODE_SUBMITTED) {
                                view.showSubmitSuccess();
                                return;
                            } else if (code == STATUS_CODE_CHECKING) {
                                view.showChecking();
                                return;
                            }
                        }
                        super.onError(e);
                    }
                });
        subscriptions.add(s);
    }

    @Override
    public void checkQualification() {
        // The user id is read from the session when the method is called.
        String userId = UserSession.getInstance().getUserId();
        Subscription subscription = ApiFactory.getUserApi()
                .findWithdrawQualification(userId)
                .map(ResponseMapper::extractData)
                .compose(RxProgress.bindNonCancelable())
                .subscribe(new RequestCallback<FindWithdrawQualificationInfo>() {
                    @Override
                    public void onSuccess(FindWithdrawQualificationInfo findWithdrawQualificationInfo) {
                        view.showQualification(findWithdrawQualificationInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The view is told the user is not qualified after the default error
                        // handling runs.
                        view.showNotQualified();
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void onDestroy() {
        subscriptions.unsubscribe();
    }

    /**
     * zip combiner that drops the application result and keeps only the sub-assistant info, which
     * is what onSuccess receives.
     */
    static CheckIsSubAssistantInfo passSubAssistantInfo(Object applyInfo, CheckIsSubAssistantInfo subAssistantInfo) {
        return subAssistantInfo;
    }
}
