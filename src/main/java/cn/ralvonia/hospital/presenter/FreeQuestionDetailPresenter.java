/*
 * Drives the free-question detail screen: loading a consultation's reply detail, replying,
 * inviting a rating, transferring the question out, saving a reply, and requesting a first answer.
 * Replies and rating invites go to the Bff API first. On error they log it and resend through the
 * hospital API, then fetch the reply detail by inquiryId, so the view still receives a
 * ReplyDetail. All subscriptions share one CompositeSubscription, which onUnSubscribe cancels.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.contract.FreeQuestionDetailContract;
import cn.ralvonia.hospital.contract.FreeQuestionDetailContract.IView;
import cn.ralvonia.hospital.model.ReplyDetail;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.bj.network.impl.responses.BaseResponse;
import com.ralvonia.rx.RxProgress;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class FreeQuestionDetailPresenter implements FreeQuestionDetailContract.Presenter {

    private IView view;
    private CompositeSubscription subscriptions;

    public FreeQuestionDetailPresenter(IView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.unsubscribe();
    }

    @Override
    public void askReplyDetail(boolean showProgress, String inquiryId) {
        Observable<ReplyDetail> observable = ExtraApiClient.getHospitalApi()
                .replyDetail(inquiryId)
                .map(Pretreat::pretreat);
        // With showProgress false, the same request runs without the RxProgress binding.
        if (showProgress) {
            observable = observable.compose(RxProgress.bindDisableCancel());
        }
        Subscription subscription = observable
                .subscribe(new CallBack<ReplyDetail>() {
                    @Override
                    public void onNext(ReplyDetail temp) {
                        view.viewAskReplyDetailSuccess(temp);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The view receives the Throwable itself, not only its message.
                        view.viewAskReplyDetailFailure(e);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void askReply(String content, String headImg, String inquiryId) {
        // The body keys content, headImg and inquiryId are the same for this Bff request and for
        // the hospital request in askReplyBackUp.
        Map<String, Object> map = new HashMap();
        map.put("content", content);
        map.put("headImg", headImg);
        map.put("inquiryId", inquiryId);

        Subscription subscription = ExtraApiClient.getBffApi()
                .askReply(map)
                .map(Pretreat::pretreat)
                .compose(RxProgress.bindCancelable())
                .subscribe(new CallBack<ReplyDetail>() {
                    @Override
                    public void onNext(ReplyDetail replyDetail) {
                        view.viewAskReplySuccess(replyDetail);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A Bff failure is only logged, and the reply is then resent through
                        // askReplyBackUp. The view gets no failure callback from this step.
                        LogUtils.e(e);
                        askReplyBackUp(content, headImg, inquiryId);
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Hospital-API path for the reply. Its response is not passed to the view; the reply detail is
     * fetched afterward by inquiryId instead.
     */
    public void askReplyBackUp(String content, String headImg, String inquiryId) {
        Map<String, Object> map = new HashMap();
        map.put("content", content);
        map.put("headImg", headImg);
        map.put("inquiryId", inquiryId);

        Subscription subscription = ExtraApiClient.getHospitalApi()
                .askReply(map)
                .map(Pretreat::pretreat)
                .flatMap((aVoid)->fetchReplyDetailAfterAsk(inquiryId, aVoid))
                .compose(RxProgress.bindCancelable())
                .subscribe(new CallBack<ReplyDetail>() {
                    @Override
                    public void onNext(ReplyDetail replyDetail) {
                        view.viewAskReplySuccess(replyDetail);
                    }
                });
        subscriptions.add(subscription);
    }
    private static Observable fetchReplyDetailAfterAsk(String inquiryId, Void aVoid) {
        // Returns a raw Observable; the downstream CallBack treats its items as ReplyDetail.
        return ExtraApiClient.getHospitalApi()
                .replyDetail(inquiryId)
                .map(Pretreat::pretreat);
    }

    @Override
    public void inviteAppraise(String headImg, String inquiryId) {
        Map<String, Object> map = new HashMap();
        map.put("headImg", headImg);
        map.put("inquiryId", inquiryId);

        Subscription subscription =  ExtraApiClient.getBffApi()
                .inviteAppraise(map)
                .map(Pretreat::pretreat)
                .compose(RxProgress.bindCancelable())
                .subscribe(new CallBack<ReplyDetail>() {
                    @Override
                    public void onNext(ReplyDetail aVoid) {
                        view.viewInviteAppraiseSuccess(aVoid);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e);
                        // Same fallback as in askReply: the error is logged, then the invite is
                        // resent through the hospital API.
                        inviteAppraiseBackUp(headImg, inquiryId);
                    }
                });
        subscriptions.add(subscription);
    }

    public void inviteAppraiseBackUp(String headImg, String inquiryId) {
        Map<String, Object> map = new HashMap();
        map.put("headImg", headImg);
        map.put("inquiryId", inquiryId);

        Subscription subscription = ExtraApiClient.getHospitalApi()
                .inviteAppraise(map)
                .map(Pretreat::pretreat)
                .flatMap((aVoid)->fetchReplyDetailAfterInvite(inquiryId, aVoid))
                .compose(RxProgress.bindCancelable())
                .subscribe(new CallBack<ReplyDetail>() {
                    @Override
                    public void onNext(ReplyDetail replyDetail) {
                        view.viewInviteAppraiseSuccess(replyDetail);
                    }
                });
        subscriptions.add(subscription);
    }

    private static Observable  fetchReplyDetailAfterInvite(String inquiryId, Void aVoid) {
        return ExtraApiClient.getHospitalApi()
                .replyDetail(inquiryId)
                .map(Pretreat::pretreat);
    }

    @Override
    public void askTurnOut(String inquiryId) {
        Map<String, Object> map = new HashMap();
        map.put("inquiryId", inquiryId);
        Subscription subscription = ExtraApiClient.getHospitalApi()
                .askTurnOut(map)
                .map(Pretreat::pretreat)
                .compose(RxProgress.bindCancelable())
                .subscribe(new CallBack<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        // The view gets back the inquiryId passed in, not data from the response.
                        view.viewAskTurnOutSuccess(inquiryId);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void askSaveReply(String doctorName, String inquiryId, String replyAnalysis, String replySuggest) {
        Map<String, Object> map = new HashMap();
        map.put("doctorName", doctorName);
        map.put("inquiryId", inquiryId);
        map.put("replyAnalysis", replyAnalysis);
        map.put("replySuggest", replySuggest);
        // The body is keyed doctorName, inquiryId, replyAnalysis and replySuggest. Only success
        // reaches the view.
        Subscription subscription = ExtraApiClient.getHospitalApi()
                .askSaveReply(map)
                .map(Pretreat::pretreat)
                .compose(RxProgress.bindCancelable())
                .subscribe(new CallBack<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        view.viewAskSaveReplySuccess();
                    }
                });
        subscriptions.add(subscription);
    }


    @Override
    public void askFirstAnswer(String inquiryId, String doctorName) {
        Map<String, Object> map = new HashMap();
        map.put("inquiryId", inquiryId);
        map.put("doctorName", doctorName);

        Subscription subscription = ExtraApiClient.getHospitalApi()
                .askFirstAnswer(map)
                .compose(RxProgress.bindCancelable())
                .subscribe(new CallBack<BaseResponse<String>>() {
                    @Override
                    public void onNext(BaseResponse<String> response) {
                        // getMsg returns the status object, while getData holds the text passed to
                        // the view.
                        BaseResponse.Status status = response.getMsg();
                        String msg = response.getData();
                        if (status.isSuccess()) {
                            view.viewAskFirstAnswerSuccess(msg);
                        } else {
                            // A non-success status is reported with its code and the data text.
                            // This path runs through onNext, not onError.
                            view.viewAskFirstAnswerFailure(status.getCode(), msg);
                        }
                    }
                });
        subscriptions.add(subscription);
    }


}
