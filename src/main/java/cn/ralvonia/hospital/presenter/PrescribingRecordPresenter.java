/*
 * Loads the prescription-flow list for a given status, page by page. pRefresh resets pageNum to 1
 * and pLoadMore continues from there. Every successful reply advances pageNum and tells the view
 * whether more pages remain. Both requests go through Pretreat and are tracked in one subscription
 * set, which onUnSubscribe closes.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.api.utils.NetUtils;
import cn.ralvonia.hospital.contract.PrescribingRecordContract;
import cn.ralvonia.hospital.model.PrescriptionFlowItem;
import cn.ralvonia.hospital.network.extra.ExtraApiClient;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.core.context.ContextManager;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class PrescribingRecordPresenter implements PrescribingRecordContract.IPresenter {

    private PrescribingRecordContract.IView view;
    private CompositeSubscription subscriptions;
    private final int pageSize = 20;
    /**
     * Next page to request: 1 after a refresh, then one higher for each page received.
     */
    private int pageNum = 1;

    public PrescribingRecordPresenter(PrescribingRecordContract.IView iView) {
        view = iView;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.unsubscribe();
    }

    @Override
    public void pRefresh(int status, boolean showLoading) {

        // Reset first so the view allows loading more until the new first page says otherwise.
        view.vLoadMoreComplete(false);

        if (showLoading) {
            // The network check and the spinner apply only to visible refreshes; a silent refresh
            // goes straight to the request.
            if (!NetUtils.isNetAvailable(ContextManager.getContext())) {
                view.noNet();
                return;
            }

            view.startLoading();
        }

        pageNum = 1;
        subscriptions.add(ExtraApiClient.getHospitalApi()
                .queryPrescriptionFlowList(status, pageNum, pageSize)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<List<PrescriptionFlowItem>>() {

                    @Override
                    public void onNext(List<PrescriptionFlowItem> result) {

                        // Incremented before the view updates, so a following pLoadMore asks for
                        // the next page.
                        pageNum++;

                        view.vLoadMoreComplete(isLastPage(result));
                        view.vRefreshSuccess(result);

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);

                        // Failures of a silent refresh are left to the base CallBack alone.
                        if (showLoading) {
                            view.loadFail(null);
                        }
                    }

                }));
    }

    @Override
    public void pLoadMore(int status) {

        // Uses the pageNum left by the last success; on failure only the base CallBack runs and
        // pageNum stays unchanged.
        subscriptions.add(ExtraApiClient.getHospitalApi()
                .queryPrescriptionFlowList(status, pageNum, pageSize)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<List<PrescriptionFlowItem>>() {

                    @Override
                    public void onNext(List<PrescriptionFlowItem> result) {

                        pageNum++;

                        view.vLoadMoreComplete(isLastPage(result));
                        view.vLoadMoreSuccess(result);

                    }
                }));
    }

    /**
     * A null or short page counts as the end: with pageSize 20, a reply of 20 items allows another
     * load, while 7 items or null stops it.
     */
    private boolean isLastPage(List<PrescriptionFlowItem> result) {
        return result == null || result.size() < pageSize;
    }

}
