/*
 * Loads the first-level departments from the host API and passes them to the view, with a
 * cancelable progress around the request. On failure the base callback handles the error, and the
 * view's selected department is set to an empty string. onDestroy clears the subscription set,
 * which cancels a pending request.
 */
package app.hospital.presenter;

import cn.ralvonia.hospital.model.FirstDepModel;

import com.ralvonia.rx.RxProgress;

import app.clinic.request.api.ApiFactory;
import app.contract.DepartmentSelectionContract;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class FirstDepartmentPresenter implements DepartmentSelectionContract.Presenter {

    /**
     * Public, and not cleared by onDestroy.
     */
    public  DepartmentSelectionContract.FirstDepartmentView  view;
    private CompositeSubscription subscriptions;


    public FirstDepartmentPresenter(DepartmentSelectionContract.FirstDepartmentView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void loadDepartments() {
        Subscription subscription = ApiFactory.getHostApi().listFirstDepartments()
                .map(ResponseMapper::extract)
                .compose(RxProgress.bindCancelable())
                .subscribe(new RequestCallback<List<FirstDepModel>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        view.showSelectedDepartment("");
                    }

                    @Override
                    public void onSuccess(List<FirstDepModel> firstDepModels) {

                        view.showFirstDepartments(firstDepModels);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void onDestroy() {
        // clear() rather than unsubscribe() leaves the composite usable, so a later
        // loadDepartments call still runs.
        subscriptions.clear();
    }
}
