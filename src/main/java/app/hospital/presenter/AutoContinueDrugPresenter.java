/*
 * Pages through an automatic drug list from the prescription API, sends a search key to
 * updateAutoDrug, and passes the results to an AutoDrugSearchView. loadAutoDrugs fetches the next
 * page, while refreshAutoDrugs starts over at page 1. Both share the page counter, which advances
 * only when a page arrives, and both use isLastPage to decide where the list ends. All requests
 * are kept in one CompositeSubscription that destroy() clears.
 */
package app.hospital.presenter;

import cn.ralvonia.hospital.model.AutoDrugListModel;

import app.clinic.request.api.ApiFactory;
import app.clinic.request.api.NetworkSubscriber;
import app.contract.AutoDrugSearchContract;

import lib.common.network.support.callback.ResponseMapper;

import rx.subscriptions.CompositeSubscription;

public class AutoContinueDrugPresenter implements AutoDrugSearchContract.AutoDrugSearchPresenter {
    /**
     * Page size sent with every request, and the threshold in isLastPage: any page shorter than
     * this ends the list.
     */
    private final int pageSize = 20;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private AutoDrugSearchContract.AutoDrugSearchView view;
    /**
     * 1-based number of the next page to request. It is incremented only in onNext, so after a
     * failed request the same page is requested again.
     */
    private int page = 1;

    public AutoContinueDrugPresenter(AutoDrugSearchContract.AutoDrugSearchView view) {
        this.view = view;
    }

    @Override
    public void loadAutoDrugs() {
        // page is read when the request is built, so two calls made before either reply both ask
        // for the same page.
        subscriptions.add(
                ApiFactory.getPrescriptionApi()
                        .getAutoDrugPageList(pageSize, page)
                        .map(ResponseMapper::extractData)
                        .subscribe(new NetworkSubscriber<AutoDrugListModel>() {
                            @Override
                            public void onNext(AutoDrugListModel model) {
                                page++;
                                boolean isLastPage = isLastPage(model);
                                // Later pages go to showDrugUpdate, while refreshAutoDrugs sends
                                // the first page to showDrugList. showDrugLoading gets the same
                                // last-page flag in both cases.
                                view.showDrugUpdate(model, isLastPage);
                                view.showDrugLoading(isLastPage);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                view.showDrugRemoved(e.getMessage());
                            }
                        }));
    }

    @Override
    public void refreshAutoDrugs() {
        // page is reset before the request is built so that it asks for page 1. The success
        // handler then moves page to 2 for the next loadAutoDrugs.
        page = 1;
        subscriptions.add(
                ApiFactory.getPrescriptionApi()
                        .getAutoDrugPageList(pageSize, page)
                        .map(ResponseMapper::extractData)
                        .subscribe(new NetworkSubscriber<AutoDrugListModel>() {
                            @Override
                            public void onNext(AutoDrugListModel model) {
                                page++;
                                boolean isLastPage = isLastPage(model);
                                view.showDrugList(model, isLastPage);
                                view.showDrugLoading(isLastPage);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                view.showDrugAdded(e.getMessage());
                                view.showError(null);
                            }
                        }));
    }

    @Override
    public void destroy() {
        subscriptions.clear();
    }

    private boolean isLastPage(AutoDrugListModel model) {
        // Example with pageSize 20: a list of 20 items gives false, so another page can be
        // fetched; 7 items gives true; a null model or a null list also counts as the last page.
        return model == null || model.getList() == null || model.getList().size() < pageSize;
    }

    @Override
    public void searchAutoDrug(String searchKey) {
        // searchKey is sent to updateAutoDrug. The Void result carries nothing, so success only
        // calls showDrugEmpty.
        subscriptions.add(
                ApiFactory.getPrescriptionApi()
                        .updateAutoDrug(searchKey)
                        .map(ResponseMapper::extractData)
                        .subscribe(new NetworkSubscriber<Void>() {
                            @Override
                            public void onNext(Void data) {
                                view.showDrugEmpty();
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // The error's message, which may be null, is handed to the view
                                // unchanged as the hint text.
                                view.showSearchHint(e.getMessage());
                            }
                        }));
    }
}
