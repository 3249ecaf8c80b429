/*
 * Loads the first-level department list and passes it to the view, or signals failure with an
 * empty message. The request is wrapped by RxProgress.bindCancelable and tracked in the
 * subscription set. onUnSubscribe clears that set, which stays usable for later loads.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.contract.SelectDepartmentContract;
import cn.ralvonia.hospital.model.FirstDepModel;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.rx.RxProgress;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class SelectDepartmentPresenter implements SelectDepartmentContract.IPresenter {

    private CompositeSubscription subscriptions = new CompositeSubscription();

    SelectDepartmentContract.IView view;

    public SelectDepartmentPresenter(SelectDepartmentContract.IView iView) {
        this.view = iView;
    }

    @Override
    public void getListDepartment() {
        subscriptions.add(
                ExtraApiClient.getHospitalApi()
                        .getListDepartment()
                        .map(Pretreat::pretreat)
                        .compose(RxProgress.bindCancelable())
                        .subscribe(new CallBack<List<FirstDepModel>>() {
                            @Override
                            public void onNext(List<FirstDepModel> data) {
                                // The list is handed over without a null or empty check.
                                view.viewGetListDepartmentSuccess(data);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // The base CallBack has already run; the view gets an empty
                                // string, not the error's message.
                                view.viewGetListDepartmentFail("");
                            }
                        })
        );
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.clear();
    }
}
