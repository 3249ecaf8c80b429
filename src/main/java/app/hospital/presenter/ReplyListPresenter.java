/*
 * Pages through inquiry replies ten at a time, using a filter taken from view.getReplyCount().
 * loadMoreReplies restarts from page 1, queries by the doctor's parent department id and passes
 * the page to showReplies. refreshReplies requests the current page by the doctor's user id and
 * passes it to showMoreReplies. Both advance the shared page counter on success and tell the view
 * whether more pages may follow.
 */
package app.hospital.presenter;

import cn.ralvonia.hospital.model.ReplyListBean;

import app.clinic.UserSession;
import app.contract.ReplyPagingContract;
import app.clinic.request.api.ApiFactory;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class ReplyListPresenter implements ReplyPagingContract.ReplyPagingPresenter {

    private ReplyPagingContract.ReplyPagingView view;
    private CompositeSubscription subscriptions;

    /**
     * startPage is currentPage's initial value; loadMoreReplies resets the counter to the literal
     * 1, which matches it.
     */
    private final int startPage = 1;
    private final int pageSize = 10;
    /**
     * Next page to request; only success advances it, so a page that failed is requested again by
     * the next call.
     */
    private int currentPage = startPage;

    public ReplyListPresenter(ReplyPagingContract.ReplyPagingView view) {
        this.subscriptions = new CompositeSubscription();
        this.view = view;
    }

    private void updateHasMore(List<ReplyListBean> replies) {
        // A full page means more may exist: 10 items gives true, while 9 items or null gives
        // false. An exactly full last page still gives true; the following request then returns
        // fewer items and ends paging.
        view.setReplyLoading(replies != null && replies.size() >= pageSize);
    }

    @Override
    public void refreshReplies() {
        String userId = UserSession.getInstance().getDoctorInfo() != null ? UserSession.getInstance().getDoctorInfo().getUserId() : "";
        Subscription subscription = ApiFactory.getHostApi().listInquiries(view.getReplyCount(), userId, pageSize, currentPage)
                .map(ResponseMapper::map)
                .subscribe(new RequestCallback<List<ReplyListBean>>() {
                    @Override
                    public void onSuccess(List<ReplyListBean> data) {
                        view.showMoreReplies(data);
                        updateHasMore(data);
                        currentPage++;
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void loadMoreReplies() {
        currentPage = 1;
        String depId = UserSession.getInstance().getDoctorInfo() != null ? UserSession.getInstance().getDoctorInfo().getParentDepartmentId() : "";
        Subscription subscription = ApiFactory.getHostApi().listInquiries(view.getReplyCount(), depId, pageSize, currentPage)
                .map(ResponseMapper::map)
                .subscribe(new RequestCallback<List<ReplyListBean>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // On failure the base handling runs, then showReplyLoading; the page
                        // counter stays at 1.
                        view.showReplyLoading();
                    }

                    @Override
                    public void onSuccess(List<ReplyListBean> data) {
                        view.showReplies(data);
                        updateHasMore(data);
                        currentPage++;
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void onDestroy() {
        subscriptions.unsubscribe();
    }
}
