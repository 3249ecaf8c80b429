package app.hospital.presenter;

import cn.ralvonia.hospital.model.DrawBalance;

import app.contract.DrawBalanceContract;
import app.clinic.request.api.ApiFactory;

import base.sdk.network.api.callback.RequestCallback;
import base.sdk.network.api.callback.ResponseMapper;

import java.util.List;

import s.a0.b_2;

public class DrawBalancePresenter2 implements DrawBalanceContract.DrawBalancePresenter {


    private DrawBalanceContract.DrawBalanceView view;
    private b_2 subscriptions;

    public DrawBalancePresenter2(DrawBalanceContract.DrawBalanceView view) {
        this.view = view;
        this.subscriptions = new b_2();
    }

    @Override
    public void release() {
        subscriptions.l();
    }

    @Override
    public void loadBalance(){
        // Each call adds another entry to subscriptions, so repeated loads accumulate until
        // release().
        subscriptions.a(ApiFactory.getUserApi().getDrawBalances().i3(ResponseMapper::unwrap).w5(new RequestCallback<List<DrawBalance>>() {
            @Override
            public void onSuccess(List<DrawBalance> response) {
                view.showBalances(response);
            }

            @Override
            public void onError(Throwable e) {
                // super.onError runs first so the base callback's handling is kept. The view then
                // receives the same throwable.
                super.onError(e);
                view.showBalanceError(e);
            }

        }));
    }

}
