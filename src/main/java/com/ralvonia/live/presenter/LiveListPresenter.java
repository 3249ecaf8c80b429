/*
 * Loads the live list page by page for a set of statuses and reports each page to the view. page
 * holds the next page number and liveModels collects every item received since the last refresh,
 * and both persist across loadData calls. A refresh resets page to 1 and the list is cleared when
 * that page arrives, while a plain load asks for the following page. Empty state is reported from
 * the collected list, not from the last page alone.
 */
package com.ralvonia.live.presenter;

import cn.ralvonia.hospital.network.extra.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.live.contract.LiveListContract;
import com.ralvonia.live.model.LiveModel;
import com.ralvonia.live.svc.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class LiveListPresenter implements LiveListContract.Presenter {

    /**
     * Sent as the status field of every request.
     */
    private int[] statuses;
    private LiveListContract.IView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public LiveListPresenter(LiveListContract.IView view, int[] statuses) {
        this.view = view;
        this.statuses = statuses;
    }

    @Override
    public void onUnSubscribe() {
        subscriptions.clear();
    }

    private int page = 1;
    private final int pageSize = 10;
    private List<LiveModel> liveModels = new ArrayList<>();


    /**
     * A full page (10 or more items) may be followed by another, so load more is enabled; a page
     * of 7 items disables it.
     */
    private void enableLoadMore(int size) {
        if (size >= pageSize) {
            view.vEnableLoadMore(true);
        } else {
            view.vEnableLoadMore(false);
        }
    }


    @Override
    public void loadData(boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        }

        final boolean refresh = isRefresh;

        Map<String, Object> body = new HashMap<>();
        body.put("page", page);
        body.put("pageSize", pageSize);
        body.put("status", statuses);

        Subscription subscription = ApiClient.getLiveApi().liveList(body)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<List<LiveModel>>() {

                    // Runs after a successful response, so the view hears the empty state and then
                    // loadSuccess.
                    @Override
                    public void onCompleted() {
                        if (liveModels.isEmpty()) {
                            // 列表为空
                            view.vLoadEmpty(true);
                        } else {
                            view.vLoadEmpty(false);
                        }
                        view.loadSuccess();
                    }

                    @Override
                    public void onNext(List<LiveModel> newList) {
                        // page advances only when a page arrives, so a failed request retries the
                        // same page next time; a refresh asks for page 1, success makes it 2, and
                        // the next load asks for page 2.
                        page++;
                        if (refresh) {
                            // Clearing here, after the refreshed data has arrived, keeps the old
                            // items in place while the refresh is in flight.
                            liveModels.clear();
                        }
                        if (newList != null) {
                            // 根据返回数量决定是否开启加载更多
                            enableLoadMore(newList.size());
                            liveModels.addAll(newList);
                            // The view gets only this page along with the refresh flag, while
                            // liveModels keeps the running total.
                            view.vLoadDataSuccess(newList, refresh);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (null != view) {
                            // On failure, empty is reported only if nothing has been loaded since
                            // the last refresh.
                            view.vLoadEmpty(liveModels.isEmpty());
                        }
                    }
                });

        subscriptions.add(subscription);
    }
}
