package app.hospital.presenter;

import cn.ralvonia.hospital.model.SedDepListModel;

import com.ralvonia.rx.RxProgress;

import app.clinic.request.api.ApiFactory;
import app.contract.DepartmentContract2;

import lib.shared.network.rx.subscriber.RequestCallback;
import lib.shared.network.rx.subscriber.ResponseMapper;

import s.a0.b_2;
import s.o_2;

/**
 * Loads the second-level department list behind a cancelable progress binding.
 */
public class DepartmentPresenter implements DepartmentContract2.DepartmentPresenter
{

    private b_2 subscriptions;
    public DepartmentContract2.DepartmentView view;

    public DepartmentPresenter(DepartmentContract2.DepartmentView view)
    {
        subscriptions = new b_2();
        this.view = view;
    }

    @Override
    public void loadDepartments()
    {

        o_2 subscription = ApiFactory.getHostApi().getDepartmentList()
                .i3(ResponseMapper::unwrap)
                .z0(RxProgress.bindCancelable())
                .w5(new RequestCallback<SedDepListModel>()
                {
                    @Override
                    public void onSuccess(SedDepListModel data)
                    {
                        // A null model leaves the view unchanged.
                        if (data != null)
                        {
                            view.showDepartments(data.getList());
                        }
                    }

                    // This override neither calls super nor updates the view, so a failure
                    // produces no visible response here.
                    @Override
                    public void onFailure(Throwable e)
                    {
                    }

                });

        subscriptions.a(subscription);
    }

    @Override
    public void detach()
    {
        subscriptions.c();
    }
}
