package app.hospital.presenter;

import cn.ralvonia.hospital.model.ReplyListBean;
import cn.ralvonia.hospital.model.ReplyStatistics;

import com.ralvonia.rx.RxProgress;

import app.clinic.request.api.ApiFactory;
import app.contract.ReplyListContract;

import lib.shared.network.rx.subscriber.RequestCallback;
import lib.shared.network.rx.subscriber.ResponseMapper;

import java.util.List;

import s.a0.b_2;
import s.o_2;

public class ReplyPresenter implements ReplyListContract.ReplyListPresenter
{
    private ReplyListContract.ReplyListView view;
    private b_2 subscriptions;

    public ReplyPresenter(ReplyListContract.ReplyListView view)
    {
        this.view = view;
        this.subscriptions = new b_2();
    }

    @Override
    public void detach()
    {
        subscriptions.c();
    }

    /**
     * Sends two independent requests, one for the reply list and one for its statistics. A failure
     * of either one hides loading.
     */
    @Override
    public void loadReplies(String recordId, int flag, int status, boolean isStatus)
    {
        o_2 subscription = ApiFactory.getHostApi()
                .getReplyList(recordId, flag, status)
                .i3(ResponseMapper::unwrap)
                .z0(observable -> {
                    // The progress binding is applied only when isStatus is true. Otherwise the
                    // list loads with no dialog.
                    if (isStatus)
                    {
                        return observable.z0(RxProgress.bindCancelable());
                    }
                    return observable; // None bind
                })
                .w5(new RequestCallback<List<ReplyListBean>>()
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

        subscriptions.a(subscription);

        // Statistics are requested whatever happens to the list request, and the two can finish in
        // either order.
        o_2 subscription1 = ApiFactory.getHostApi()
                .getReplyStatistics(recordId)
                .i3(ResponseMapper::unwrap)
                .w5(new RequestCallback<ReplyStatistics>()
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
                        // A non-null result passes its reply count to showErrorText. A null result
                        // only hides loading.
                        if (replyStatistics != null)
                        {
                            view.showErrorText(replyStatistics.getReplyCount());
                        }else {
                            view.hideLoading();
                        }
                    }
                });

        subscriptions.a(subscription1);
    }
}
