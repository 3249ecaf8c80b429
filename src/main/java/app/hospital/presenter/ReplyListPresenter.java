package app.hospital.presenter;

import cn.ralvonia.hospital.model.ReplyListBean;

import app.clinic.UserSession;
import app.contract.ReplyPagingContract;
import app.clinic.request.api.ApiFactory;

import base.sdk.net.rx.subscriber.RequestCallback;
import base.sdk.net.rx.subscriber.ResponseMapper;

import java.util.List;

import s.o_2;
import s.a0.b_2;

/**
 * Pages replies 10 at a time starting from page 1. currentPage advances only after a successful
 * response.
 */
public class ReplyListPresenter implements ReplyPagingContract.ReplyPagingPresenter {

    private ReplyPagingContract.ReplyPagingView view;
    private b_2 subscriptions;

    private final int startPage = 1;
    private final int pageSize = 10;
    private int currentPage = startPage;

    public ReplyListPresenter(ReplyPagingContract.ReplyPagingView view) {
        this.subscriptions = new b_2();
        this.view = view;
    }

    /**
     * More pages are assumed only while a response fills a whole page. For example, 10 items sets
     * true, while 9 items or null sets false. A last page of exactly 10 items leads to one more
     * request that returns fewer.
     */
    private void updateHasMore(List<ReplyListBean> replies) {
        view.setReplyLoading(replies != null && replies.size() >= pageSize);
    }

    @Override
    public void refreshReplies() {
        // Uses "" as the user id when the session has no doctor info.
        String userId = UserSession.getInstance().getDoctorInfo() != null ? UserSession.getInstance().getDoctorInfo().getUserId() : "";
        o_2 subscription = ApiFactory.getHostApi().getReplyList(view.getReplyCount(), userId, pageSize, currentPage)
                .i3(ResponseMapper::map)
                .w5(new RequestCallback<List<ReplyListBean>>() {
                    @Override
                    public void onSuccess(List<ReplyListBean> data) {
                        view.showMoreReplies(data);
                        updateHasMore(data);
                        currentPage++;
                    }
                });
        subscriptions.a(subscription);
    }

    @Override
    public void loadMoreReplies() {
        // Reset before the request, so this call always fetches page 1. After it succeeds,
        // refreshReplies continues from page 2.
        currentPage = 1;
        // Uses "" as the department id when the session has no doctor info.
        String depId = UserSession.getInstance().getDoctorInfo() != null ? UserSession.getInstance().getDoctorInfo().getParentDepartmentId() : "";
        o_2 subscription = ApiFactory.getHostApi().getReplyList(view.getReplyCount(), depId, pageSize, currentPage)
                .i3(ResponseMapper::map)
                .w5(new RequestCallback<List<ReplyListBean>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        view.showReplyLoading();
                    }

                    @Override
                    public void onSuccess(List<ReplyListBean> data) {
                        view.showReplies(data);
                        updateHasMore(data);
                        currentPage++;
                    }
                });
        subscriptions.a(subscription);
    }

    @Override
    public void onDestroy() {
        subscriptions.l();
    }
}
