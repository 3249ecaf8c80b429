package app.hospital.presenter;

import cn.ralvonia.hospital.model.CheckIsSubAssistantInfo;
import cn.ralvonia.hospital.model.FindWithdrawQualificationInfo;

import com.ralvonia.bj.network.exception.ResponseException;
import com.ralvonia.rx.RxProgress;

import app.clinic.UserSession;
import app.clinic.request.api.ApiFactory;
import app.contract.WithdrawQualificationContract;

import lib.network.response.RequestCallback;
import lib.network.response.ResponseMapper;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class SubAssistantPresenter implements WithdrawQualificationContract.WithdrawQualificationPresenter {

    /**
     * Server codes that report a state, not a failure. onError turns them into view states.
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
                .i3(ResponseMapper::extractData);

        //是否是子助手
        Observable<CheckIsSubAssistantInfo> subAssistantObs = ApiFactory.getUserApi().checkIsSubAssistant()
                .i3(ResponseMapper::extractData)
                .c4(e -> new CheckIsSubAssistantInfo(true));

        //合并两个结果
        Observable combineObs = Observable.x7(applyObs, subAssistantObs, SubAssistantPresenter::passSubAssistantInfo);

        Subscription s = combineObs
                .z0(RxProgress.bindNonCancelable())
                .w5(new RequestCallback<CheckIsSubAssistantInfo>() {
                    @Override
                    public void onSuccess(CheckIsSubAssistantInfo checkIsSubAssistantInfo) {
                        view.showSubAssistantCheck(checkIsSubAssistantInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ResponseException) {
                            ResponseException re = (ResponseException) e;
                            // An error without a status is dropped and skips the default handling.
                            if (re.getStatus() == null) return;
                            int code = re.getStatus().getCode();
                            // Submitted and checking states bypass the default error handling. Any
                            // other code falls through to super.onError.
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
        subscriptions.a(s);
    }

    @Override
    public void checkQualification() {
        String userId = UserSession.getInstance().getUserId();
        Subscription subscription = ApiFactory.getUserApi()
                .findWithdrawQualification(userId)
                .i3(ResponseMapper::extractData)
                .z0(RxProgress.bindNonCancelable())
                .w5(new RequestCallback<FindWithdrawQualificationInfo>() {
                    @Override
                    public void onSuccess(FindWithdrawQualificationInfo findWithdrawQualificationInfo) {
                        view.showQualification(findWithdrawQualificationInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Any failure, after the default handling, is shown as not qualified.
                        view.showNotQualified();
                    }
                });
        subscriptions.a(subscription);
    }

    @Override
    public void onDestroy() {
        subscriptions.l();
    }

    /**
     * Returns only the second argument. The apply result is ignored, so the view never sees it.
     */
    private static CheckIsSubAssistantInfo passSubAssistantInfo(Object applyInfo, CheckIsSubAssistantInfo subAssistantInfo) {
        return subAssistantInfo;
    }
}
