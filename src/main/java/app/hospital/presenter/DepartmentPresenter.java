/*
 * Loads the sub-department class list under a cancelable progress binding and passes its inner
 * list to the view. Subscriptions are cleared on detach.
 */
package app.hospital.presenter;

import cn.ralvonia.hospital.model.SedDepListModel;

import com.ralvonia.rx.RxProgress;

import app.clinic.request.api.ApiFactory;
import app.contract.SubDepartmentListContract;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import rx.subscriptions.CompositeSubscription;
import rx.Subscription;

public class DepartmentPresenter implements SubDepartmentListContract.DepartmentPresenter
{

    private CompositeSubscription subscriptions;
    public SubDepartmentListContract.DepartmentView view;

    public DepartmentPresenter(SubDepartmentListContract.DepartmentView view)
    {
        subscriptions = new CompositeSubscription();
        this.view = view;
    }

    @Override
    public void loadDepartments()
    {

        // ResponseMapper unwraps the envelope, so the callback receives the SedDepListModel
        // itself.
        Subscription subscription = ApiFactory.getHostApi().listDepClasses()
                .map(ResponseMapper::unwrap)
                .compose(RxProgress.bindCancelable())
                .subscribe(new RequestCallback<SedDepListModel>()
                {
                    @Override
                    public void onSuccess(SedDepListModel data)
                    {
                        // A null model is ignored and the view is not called. A non-null model
                        // passes its list, which may itself be null.
                        if (data != null)
                        {
                            view.showDepartments(data.getList());
                        }
                    }

                    // Overriding without calling super skips RequestCallback's default failure
                    // handling, and the view receives nothing.
                    @Override
                    public void onFailure(Throwable e)
                    {
                    }

                });

        subscriptions.add(subscription);
    }

    @Override
    public void detach()
    {
        // clear cancels pending requests but leaves the composite usable, so loadDepartments still
        // works after detach.
        subscriptions.clear();
    }
}
