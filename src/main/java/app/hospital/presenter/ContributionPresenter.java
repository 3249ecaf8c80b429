package app.hospital.presenter;

import cn.ralvonia.hospital.model.MyContributionInfo;

import com.ralvonia.rx.RxProgress;

import app.clinic.request.api.ApiFactory;
import app.contract.MyContributionContract;

import base.network.core.request.callback.RequestCallback;
import base.network.core.request.callback.ResponseMapper;

import s.a0.b_2;
import s.o_2;

/**
 * Loads one contribution by its numeric id.
 */
public class ContributionPresenter implements MyContributionContract.MyContributionPresenter {

    private b_2 subscriptions = new b_2();
    public MyContributionContract.MyContributionView view;

    public ContributionPresenter(MyContributionContract.MyContributionView view) {
        this.view = view;
    }

    @Override
    public void destroy() {
        subscriptions.c();
    }

    @Override
    public void loadContribution(long contributionId) {
        // The id is sent as its decimal string, e.g. 42 becomes "42". On error the view shows
        // showContributionEmpty.
        o_2 observable = ApiFactory.getHostApi()
                .getContributionInfo(String.valueOf(contributionId))
                .i3(ResponseMapper::extractData)
                .z0(RxProgress.bindCancelable())
                .w5(new RequestCallback<MyContributionInfo>() {
                    @Override
                    public void a(Throwable e) {
                        super.a(e);
                        view.showContributionEmpty();
                    }

                    @Override
                    public void h(MyContributionInfo info) {
                        view.showContribution(info);
                    }
                });
        subscriptions.a(observable);
    }
}
