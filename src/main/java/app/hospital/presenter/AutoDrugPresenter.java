/*
 * Pages through a recommended drug list 50 items at a time and sends drug codes with a short
 * description to addAutoDrug. refreshAutoDrugs restarts at page 1 and hands the view a new list,
 * while loadAutoDrugs hands it the next page as an update. Both advance pageIndex only after a
 * page arrives, so a failed load asks for the same page next time.
 */
package app.hospital.presenter;

import cn.ralvonia.hospital.model.AutoDrugListModel;

import com.ralvonia.rx.RxProgress;

import app.clinic.request.api.ApiFactory;
import app.clinic.request.api.NetworkSubscriber;
import app.contract.AutoDrugListContract;

import lib.common.network.support.callback.ResponseMapper;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class AutoDrugPresenter implements AutoDrugListContract.AutoDrugListPresenter {

    private CompositeSubscription subscriptions;
    private final int             pageSize = 50;
    /**
     * One-based index of the next page to request; only a successful response moves it forward.
     */
    private       int             pageIndex = 1;

    private AutoDrugListContract.AutoDrugListView view;

    public AutoDrugPresenter(AutoDrugListContract.AutoDrugListView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void addAutoDrug(String drugCode, String simpleDesc) {
        // On success the view is told through showDrugEmpty, and on failure it gets the error
        // message through showDrugMessage.
        Subscription subscription = ApiFactory.getPrescriptionApi().addAutoDrug(drugCode, simpleDesc)
                .map(ResponseMapper::extract)
                .compose(RxProgress.bindCancelable())
                .subscribe(new NetworkSubscriber<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        view.showDrugEmpty();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        view.showDrugMessage(e.getMessage());
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * A page shorter than pageSize means there are no more pages. With pageSize 50, a page of 49
     * items ends the list, while exactly 50 allows another request even if that next page turns
     * out empty. A null model or a null list also counts as the last page.
     */
    private boolean isLastPage(AutoDrugListModel listModel) {

        return listModel == null || listModel.getList() == null || listModel.getList().size() < pageSize;
    }

    @Override
    public void loadAutoDrugs() {
        Subscription subscription = ApiFactory.getPrescriptionApi().getRecommendImportList(pageIndex, pageSize)
                .map(ResponseMapper::extract)
                .subscribe(new NetworkSubscriber<AutoDrugListModel>() {
                    @Override
                    public void onSuccess(AutoDrugListModel listModel) {
                        // The index is incremented before the view is updated, so a load triggered
                        // from showDrugUpdate already asks for the following page.
                        pageIndex++;

                        boolean lastPage = isLastPage(listModel);
                        view.showDrugUpdate(listModel, lastPage);
                        view.showDrugLoading(lastPage);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        view.showDrugRemoved(e.getMessage());
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void onDestroy() {
        // clear() cancels running requests but, unlike unsubscribe(), leaves the composite usable
        // for later calls.
        subscriptions.clear();
    }

    @Override
    public void refreshAutoDrugs() {
        // The index is reset before the request so that the first page is fetched; a successful
        // response then sets it to 2.
        pageIndex = 1;
        Subscription subscription = ApiFactory.getPrescriptionApi().getRecommendImportList(pageIndex, pageSize)
                .map(ResponseMapper::extract)
                .subscribe(new NetworkSubscriber<AutoDrugListModel>() {
                    @Override
                    public void onSuccess(AutoDrugListModel listModel) {
                        pageIndex++;

                        boolean lastPage = isLastPage(listModel);
                        view.showDrugList(listModel, lastPage);
                        view.showDrugLoading(lastPage);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        view.showDrugAdded(e.getMessage());
                        view.showError(null);
                    }
                });
        subscriptions.add(subscription);
    }
}
