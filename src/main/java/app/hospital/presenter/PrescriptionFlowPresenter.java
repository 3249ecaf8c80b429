/*
 * Pages through prescription flow items twenty at a time. updateFlowStatus restarts at page 1, and
 * a forced call first checks the network and shows a loading state. selectFlow fetches the next
 * page. On success both advance the shared page counter and tell the view, through a short or null
 * result, whether that page was the last.
 */
package app.hospital.presenter;

import cn.ralvonia.hospital.model.PrescriptionFlowItem;

import app.core.common.util.NetworkUtils;
import app.contract.PrescriptionFlowContract;
import app.clinic.request.api.ApiFactory;

import lib.base.core.context.AppContextHolder;
import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class PrescriptionFlowPresenter implements PrescriptionFlowContract.PrescriptionFlowPresenter {

    private PrescriptionFlowContract.PrescriptionFlowView view;
    private CompositeSubscription subscriptions;

    /**
     * Used as the page size for every request and as the threshold that marks a page as partial.
     */
    private final int PAGE_SIZE = 20;
    /**
     * Next page to request; it only advances on success, so a page that failed is requested again
     * by the next call.
     */
    private int pageNumber = 1;

    public PrescriptionFlowPresenter(PrescriptionFlowContract.PrescriptionFlowView view) {
        this.view = view;
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void onDestroy() {
        subscriptions.unsubscribe();
    }

    private boolean isPartialPage(List<PrescriptionFlowItem> seq) {
        // A page shorter than PAGE_SIZE, or null, is taken as the end: 20 items gives false, 7
        // gives true.
        return seq == null || seq.size() < PAGE_SIZE;
    }

    @Override
    public void selectFlow(int flowId) {
        subscriptions.add(ApiFactory.getHostApi().listPrescriptionFlow(flowId, pageNumber, PAGE_SIZE)
                .map(ResponseMapper::map)
                .subscribe(new RequestCallback<List<PrescriptionFlowItem>>() {
                    @Override
                    public void onSuccess(List<PrescriptionFlowItem> data) {
                        pageNumber++;
                        view.showProgress(isPartialPage(data));
                        view.showHistory(data);
                    }
                }));
    }

    @Override
    public void updateFlowStatus(int flowId, boolean forced) {
        // The flag that success sets from isPartialPage is reset to false first, even when the
        // method returns early because there is no network.
        view.showProgress(false);
        // Only a forced refresh checks connectivity and shows loading; a non-forced one skips both
        // and reports errors only to the base handling.
        if (forced) {
            if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                view.noNet();
                return;
            }
            view.startLoading();
        }

        // Reset before the request; after a successful first page it becomes 2, so the next
        // selectFlow fetches page 2.
        pageNumber = 1;
        subscriptions.add(ApiFactory.getHostApi().listPrescriptionFlow(flowId, pageNumber, PAGE_SIZE)
                .map(ResponseMapper::map)
                .subscribe(new RequestCallback<List<PrescriptionFlowItem>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        if (forced) {
                            view.showError(null);
                        }
                    }

                    @Override
                    public void onSuccess(List<PrescriptionFlowItem> data) {
                        pageNumber++;
                        view.showProgress(isPartialPage(data));
                        view.showFlowItems(data);
                    }
                }));
    }
}
