/*
 * Pages through pending-credit point details from the inquiry API into a RecyclerView with
 * pull-to-refresh and load-more. initData sets the title and the retry listener, and initView then
 * builds the footer and adapter and makes the first request. Refresh resets page to startPage,
 * while load-more keeps the current page, and both go through loadData. Each request's
 * subscription joins compositeSubscription, which onDestroy clears. page advances only after a
 * non-empty reply, and load-more is marked finished once a reply holds fewer than pageSize items.
 */
package cn.ralvonia.hospital.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.adapter.ToBeCreditedDetailsAdapter;
import cn.ralvonia.hospital.model.DividePage;
import cn.ralvonia.hospital.model.MoneyDetail;

import com.ralvonia.bj.network.exception.ResponseException;
import com.ralvonia.live.R;
import com.ralvonia.ui.widget.JkFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.clinic.UserSession;
import app.clinic.request.api.ApiFactory;
import app.core.common.util.NetworkUtils;
import app.core.common.util.ToastUtils;

import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;
import lib.base.core.context.AppContextHolder;

import rx.subscriptions.CompositeSubscription;

import java.util.List;

/**
 * description: 待入账积分明细
 */
public class ToBeCreditedDetailsActivity extends BaseActivity {

    @BindView(R.id.backRL)
    public View backRL;

    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;

    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;

    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;

    /**
     * Number of the first page; page equal to this means a reply replaces the list instead of
     * appending to it.
     */
    private final int startPage = 1;

    /**
     * Next page to request; onSuccess raises it only when items arrive, so a failed or empty
     * load-more retries the same page.
     */
    private int page = 1;

    /**
     * Items asked for per request; a reply shorter than this ends load-more.
     */
    private int pageSize = 20;

    private ToBeCreditedDetailsAdapter adapter;
    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    @Override
    public int getLayoutResId() {
        return cn.ralvonia.hospital.R.layout.activity_account_amout_details;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleTV.setText("待入账积分明细");
        // The activity is its own retry listener, so a retry tap lands in onRepeatLoad.
        progressBarView.setRepeatLoadDataListener(this);
        initView();
    }

    @OnClick(R.id.backRL)
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        // Only the back view is handled, but tracking still runs for any click routed here.
        if (id == R.id.backRL) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDestroy() {
        // Clearing unsubscribes pending requests first, so their callbacks do not touch views
        // while the activity is being torn down.
        compositeSubscription.clear();
        super.onDestroy();
    }

    @Override
    public void onRepeatLoad() {
        // A retry shows the full loading view and keeps page as it is.
        loadData(true);
    }

    private void initView() {
        JkFooter footer = new JkFooter(this).setSpinnerStyle(SpinnerStyle.Translate);
        footer.setTextAllLoad("已经全部加载完毕");
        refreshLayout.setRefreshFooter(footer);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadmoreListener(this::onLoadMore);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new ToBeCreditedDetailsAdapter();
        recyclerView.setAdapter(adapter);
        // The first load shows the loading view and requests page 1.
        loadData(true);
    }

    /**
     * 下拉刷新
     */
    private void onRefresh(RefreshLayout refreshHandler) {
        // The reset must happen before the request, so that onSuccess sees page == startPage and
        // replaces the adapter data.
        page = startPage;
        loadData(false);
    }

    /**
     * 上拉加载更多
     */
    private void onLoadMore(RefreshLayout refreshHandler) {
        // page already points at the next page because onSuccess raised it after the previous
        // reply.
        loadData(false);
    }

    /**
     * 网络请求
     */
    private void loadData(boolean isLoadDialog) {
        // Offline, no request is sent and the no-network state is shown instead.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            if (isLoadDialog) {
                progressBarView.startLoading();
            }
            // The request carries the user id, page and pageSize, and ResponseMapper::mapResponse
            // converts the raw response before the callback sees it.
            compositeSubscription.add(ApiFactory.getInquiryApi()
                    .getBillingDetails(0, UserSession.getInstance().getUserId(), page, pageSize)
                    .map(ResponseMapper::mapResponse)
                    .subscribe(new RequestCallback<DividePage<MoneyDetail>>() {
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.e(e);
                            // A ResponseException that carries status info shows that text.
                            // Without it the generic net_error text is shown, and any other error
                            // also raises a short toast.
                            if (e instanceof ResponseException) {
                                ResponseException responseException = (ResponseException) e;
                                if (!TextUtils.isEmpty(responseException.getStatus().getInfo())) {
                                    progressBarView.loadFail(responseException.getStatus().getInfo());
                                } else {
                                    progressBarView.loadFail(getString(cn.ralvonia.hospital.R.string.net_error));
                                }
                            } else {
                                ToastUtils.showShort(AppContextHolder.getContext(), cn.ralvonia.hospital.R.string.net_error);
                                progressBarView.loadFail(getString(cn.ralvonia.hospital.R.string.net_error));
                            }

                            //关闭刷新
                            finishRefreshAndLoadmore();
                        }

                        @Override
                        public void onSuccess(DividePage<MoneyDetail> d) {
                            // Success clears the loading state before the data is checked, so the
                            // empty view set below can still replace it.
                            progressBarView.loadSuccess();

                            //关闭刷新
                            finishRefreshAndLoadmore();

                            // A null reply or list stops here, showing the empty view on the first
                            // page.
                            if (d == null || d.getList() == null) {
                                // On later pages a null reply leaves the items already shown in
                                // place.
                                if (ToBeCreditedDetailsActivity.this.page == startPage) {
                                    progressBarView.loadEmptyWithoutRepeatBT("暂无待入账积分明细",
                                            cn.ralvonia.hospital.R.mipmap.img_default_no_pending_entry);
                                }
                                return;
                            }
                            List<MoneyDetail> list = d.getList();
                            // An empty first page shows the empty view with its image and no retry
                            // button.
                            if (ToBeCreditedDetailsActivity.this.page == startPage) {
                                if (list.isEmpty()) {
                                    progressBarView.loadEmptyWithoutRepeatBT("暂无待入账积分明细",
                                            cn.ralvonia.hospital.R.mipmap.img_default_no_pending_entry);
                                }
                            }

                            // Example: page 1 returns 20 items, so setDetails replaces the list
                            // and page becomes 2; the next load-more then requests page 2 and
                            // appends.
                            if (!list.isEmpty()) {
                                if (ToBeCreditedDetailsActivity.this.page == startPage) {
                                    adapter.setDetails(list);
                                } else {
                                    adapter.addDetails(list);
                                }
                                page++;
                            }

                            // Example with pageSize 20: 20 items keep load-more open, while 7 or 0
                            // items mark it finished.
                            if (list.size() >= pageSize) {
                                refreshLayout.setLoadmoreFinished(false);
                            } else {
                                refreshLayout.setLoadmoreFinished(true);
                            }
                        }
                    }));
        } else {
            progressBarView.noNet();
        }
    }

    /**
     * Both indicators are closed whichever gesture started the request.
     */
    private void finishRefreshAndLoadmore() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
    }

}
