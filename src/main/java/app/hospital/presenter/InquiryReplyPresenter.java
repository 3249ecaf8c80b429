/*
 * Sends doctor replies and related inquiry actions, each as one request whose subscription joins a
 * shared CompositeSubscription. submitReply and replyToComment first call the inquiry API. On
 * failure they log it and retry through the host API with the same arguments, and there the action
 * is followed by a fresh fetch of the reply detail. Each of the other methods calls one host
 * endpoint and reports to the view. onDestroy unsubscribes the set, which cancels pending requests
 * and any added afterwards.
 */
package app.hospital.presenter;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.model.ReplyDetail;

import com.ralvonia.bj.network.impl.responses.BaseResponse;
import com.ralvonia.rx.RxProgress;

import app.clinic.request.api.ApiFactory;
import app.contract.ReplyDetailContract;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class InquiryReplyPresenter implements ReplyDetailContract.ReplyDetailPresenter {

    private ReplyDetailContract.ReplyDetailView      view;
    private CompositeSubscription subscriptions;

    public InquiryReplyPresenter(ReplyDetailContract.ReplyDetailView view) {
        this.view = view;
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void submitReply(String headImg, String inquiryId) {
        // The same two parameters are passed to reloadReply if this request fails, so the fallback
        // targets the same inquiry.
        Map<String, Object> params = new HashMap<>();
        params.put("headImg", headImg);
        params.put("inquiryId", inquiryId);

        Subscription subscription = ApiFactory.getInquiryApi().inviteAppraise(params)
            .map(ResponseMapper::extract)
            .compose(RxProgress.bindCancelable())
            .subscribe(new RequestCallback<ReplyDetail>() {
                @Override
                public void onError(Throwable e) {
                    // An inviteAppraise failure is only logged, with no error shown. reloadReply then
                    // takes over with the same arguments.
                    LogUtils.e(e);

                    reloadReply(headImg, inquiryId);
                }

                @Override
                public void onSuccess(ReplyDetail replyDetail) {
                    // Success is reported through onReplyDeleted, whereas the reloadReply fallback
                    // reports through onReplyUpdated.
                    view.onReplyDeleted(replyDetail);
                }
            });
        subscriptions.add(subscription);
    }

    @Override
    public void onDestroy() {
        // After unsubscribe, a subscription added by a later call is cancelled at once, so this
        // presenter cannot be reused.
        subscriptions.unsubscribe();
    }

    @Override
    public void replyToComment(String content, String headImg, String inquiryId) {
        Map<String, Object> params = new HashMap<>();
        params.put("content", content);
        params.put("headImg", headImg);
        params.put("inquiryId", inquiryId);
        Subscription subscription = ApiFactory.getInquiryApi().replyAsk(params)
            .map(ResponseMapper::extract)
            .compose(RxProgress.bindCancelable())
            .subscribe(new RequestCallback<ReplyDetail>() {
                @Override
                public void onError(Throwable e) {
                    // A replyAsk failure is only logged. retryAddReply then resends the same
                    // content, headImg and inquiryId through another endpoint.
                    LogUtils.e(e);

                    retryAddReply(content, headImg, inquiryId);

                }

                @Override
                public void onSuccess(ReplyDetail replyDetail) {
                    // This success and the retryAddReply fallback both end in onReplyUpdated, so
                    // the view gets the same callback whichever path succeeds.
                    view.onReplyUpdated(replyDetail);
                }
            });
        subscriptions.add(subscription);
    }

    /**
     * Public fallback for submitReply: it repeats the inviteAppraise call on the host API and then
     * loads the detail for the same inquiry.
     */
    public void reloadReply(String headImg, String inquiryId) {
        Map<String, Object> params = new HashMap<>();
        params.put("headImg", headImg);
        params.put("inquiryId", inquiryId);
        // The detail is fetched only after inviteAppraise emits. A failure in either step is left
        // to RequestCallback; there is no further retry.
        Subscription subscription = ApiFactory.getHostApi().inviteAppraise(params)
            .map(ResponseMapper::extract)
            .flatMap(responseRx -> ApiFactory.getHostApi().getReplyDetail(inquiryId).map(ResponseMapper::extract))
            .compose(RxProgress.bindCancelable())
            .subscribe(new RequestCallback<ReplyDetail>() {

                @Override
                public void onSuccess(ReplyDetail replyDetail) {
                    view.onReplyUpdated(replyDetail);
                }
            });
        subscriptions.add(subscription);
    }

    /**
     * Fallback for replyToComment: it saves the reply through saveReply on the host API, then
     * reloads the detail of the same inquiry. With no onError override, a failure here is left to
     * RequestCallback.
     */
    public void retryAddReply(String content, String headImg, String inquiryId) {
        Map<String, Object> params = new HashMap<>();
        params.put("content", content);
        params.put("headImg", headImg);
        params.put("inquiryId", inquiryId);
        Subscription subscription = ApiFactory.getHostApi().saveReply(params)
            .map(ResponseMapper::extract)
            .flatMap(responseRx -> ApiFactory.getHostApi().getReplyDetail(inquiryId).map(ResponseMapper::extract))
            .compose(RxProgress.bindCancelable())
            .subscribe(new RequestCallback<ReplyDetail>() {

                @Override
                public void onSuccess(ReplyDetail replyDetail) {
                    view.onReplyUpdated(replyDetail);
                }
            });
        subscriptions.add(subscription);
    }

    @Override
    public void deleteReply(String inquiryId, String doctorName) {

        Map<String, Object> params = new HashMap<>();
        params.put("inquiryId", inquiryId);
        params.put("doctorName", doctorName);

        // This response skips ResponseMapper::extract, so the whole BaseResponse reaches onSuccess
        // and its status is checked here.
        Subscription subscription = ApiFactory.getHostApi().submitFirstAnswer(params)
            .compose(RxProgress.bindCancelable())
            .subscribe(new RequestCallback<BaseResponse<String>>() {
                @Override
                public void onSuccess(BaseResponse<String> baseResponse) {
                    // getMsg holds the status. On success the data string is shown as a toast;
                    // otherwise the view gets the status code together with that string.
                    BaseResponse.Status status = baseResponse.getMsg();
                    String message = baseResponse.getData();
                    if (status.isSuccess()) {
                        view.showReplyToast(message);
                    } else {
                        view.showReplyStatus(status.getCode(), message);
                    }
                }
            });

        subscriptions.add(subscription);
    }

    @Override
    public void setReplyVisibility(boolean v, String inquiryId) {

        // The flag v only decides whether a non-cancelable progress wraps the request; the same
        // detail is fetched either way.
        Observable<ReplyDetail> observable = ApiFactory.getHostApi().getReplyDetail(inquiryId)
            .map(ResponseMapper::extract);
        if (v) {
            observable = observable.compose(RxProgress.bindNonCancelable());
        }

        Subscription subscription = observable.subscribe(new RequestCallback<ReplyDetail>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);

                // After the base callback has handled it, the error itself goes to the view.
                view.showReplyError(e);
            }

            @Override
            public void onSuccess(ReplyDetail replyDetail) {
                view.showReplyDetail(replyDetail);
            }
        });

        subscriptions.add(subscription);
    }

    @Override
    public void loadReply(String inquiryId) {
        Map<String, Object> params = new HashMap<>();
        params.put("inquiryId", inquiryId);
        // The mapped response is Void, so on success the view gets the inquiry id that was sent.
        Subscription subscription = ApiFactory.getHostApi().turnOutAsk(params)
            .map(ResponseMapper::extract)
            .compose(RxProgress.bindCancelable())
            .subscribe(new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    view.showReplyText(inquiryId);
                }
            });
        subscriptions.add(subscription);
    }

    @Override
    public void updateReply(String doctorName, String inquiryId, String replyAnalysis, String replySuggest) {
        Map<String, Object> params = new HashMap<>();
        params.put("doctorName", doctorName);
        params.put("inquiryId", inquiryId);
        params.put("replyAnalysis", replyAnalysis);
        params.put("replySuggest", replySuggest);

        // Sends the analysis and suggestion through the host API's replyAsk, unlike
        // replyToComment, which sends content and headImg through the inquiry API.
        Subscription subscription = ApiFactory.getHostApi().replyAsk(params)
            .map(ResponseMapper::extract)
            .compose(RxProgress.bindCancelable())
            .subscribe(new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void response) {
                    view.showReplyEmpty();
                }
            });
        subscriptions.add(subscription);
    }
}
