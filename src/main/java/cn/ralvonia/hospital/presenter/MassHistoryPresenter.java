/*
 * Loads one page of group-sending history for a plan and hands the list, or the error message, to
 * the view; onUnSubscribe cancels outstanding requests.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.contract.MassHistoryContract;
import cn.ralvonia.hospital.model.SendingHistory;
import cn.ralvonia.hospital.network.extra.CallBack;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;

import com.ralvonia.bj.network.impl.Pretreat;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * 群发历史接口实现类
 */
public class MassHistoryPresenter implements MassHistoryContract.IPresenter {
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private MassHistoryContract.IView view;

    public MassHistoryPresenter(MassHistoryContract.IView view) {
        this.view = view;
    }

    @Override
    public void getMassHistoryList(String planId,int pageNum,int pageSize,boolean shwoToast) {
        // Exceptions thrown by Pretreat::pretreat in the map step reach onError just like network
        // failures.
        subscriptions.add(ExtraApiClient.getPatientApi().groupSendingHistory(planId,pageNum,pageSize)
                .map(Pretreat::pretreat).subscribe(new CallBack<List<SendingHistory>>() {
                    @Override
                    public void onNext(List<SendingHistory> sendingHistories) {
                        view.viewGetRecipientSuccess(sendingHistories);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The message may be null for exceptions that carry none.
                        view.viewGetRecipientdFailure(e.getMessage(),shwoToast);
                    }
                }));
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.clear();
    }

}
