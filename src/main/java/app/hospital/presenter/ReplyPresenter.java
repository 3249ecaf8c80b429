/*
 * Loads a record's reply list and its reply statistics as two independent requests and drives the
 * view from each. Only the list request can be bound to a progress indicator.
 */
package app.hospital.presenter;

import cn.ralvonia.hospital.model.ReplyListBean;
import cn.ralvonia.hospital.model.ReplyStatistics;

import com.ralvonia.rx.RxProgress;

import app.clinic.request.api.ApiFactory;
import app.contract.ReplyListContract;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import java.util.List;

import rx.subscriptions.CompositeSubscription;
import rx.Subscription;

public class ReplyPresenter implements ReplyListContract.ReplyListPresenter
{
    private ReplyListContract.ReplyListView view;
    private CompositeSubscription subscriptions;

    public ReplyPresenter(ReplyListContract.ReplyListView view)
    {
        this.view = view;
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void detach()
    {
        // clear cancels both in-flight requests and keeps the composite usable for later loads.
        subscriptions.clear();
    }

    @Override
    public void loadReplies(String recordId, int flag, int status, boolean isStatus)
    {
        // flag and status go straight to the API as query values.
        Subscription subscription = ApiFactory.getHostApi()
                .listAskReplies(recordId, flag, status)
                .map(ResponseMapper::unwrap)
                .compose(observable -> {
                    // The progress binding is applied only when isStatus is true. Otherwise the
                    // observable passes through unchanged, so silent refreshes show no dialog.
                    if (isStatus)
                    {
                        return observable.compose(RxProgress.bindCancelable());
                    }
                    return observable; // None bind
                })
                .subscribe(new RequestCallback<List<ReplyListBean>>()
                {
                    @Override
                    public void onFailure(Throwable e)
                    {
                        super.onFailure(e);
                        view.hideLoading();
                    }

                    @Override
                    public void onSuccess(List<ReplyListBean> data)
                    {
                        view.showReplies(data);
                    }
                });

        // The statistics request below starts right away, without waiting for the list. The two
        // requests can finish in either order, and each callback updates the view on its own.
        subscriptions.add(subscription);

        // No progress binding here, so this request never shows or holds a dialog.
        Subscription subscription1 = ApiFactory.getHostApi()
                .getReplyStatistics(recordId)
                .map(ResponseMapper::unwrap)
                .subscribe(new RequestCallback<ReplyStatistics>()
                {
                    @Override
                    public void onFailure(Throwable e)
                    {
                        super.onFailure(e);
                        view.hideLoading();
                    }

                    @Override
                    public void onSuccess(ReplyStatistics replyStatistics)
                    {
                        // Non-null statistics pass their reply count to showErrorText. A null
                        // result only hides loading.
                        if (replyStatistics != null)
                        {
                            view.showErrorText(replyStatistics.getReplyCount());
                        }else {
                            view.hideLoading();
                        }
                    }
                });

        subscriptions.add(subscription1);
    }
}
