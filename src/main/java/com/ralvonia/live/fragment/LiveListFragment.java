/*
 * Shows one tab of live entries for the statuses given to newInstance, which are stored in the
 * arguments and handed to the presenter. onViewCreated builds the list over the shared liveModels
 * list, shows the loading state and asks the presenter for a first refresh. Pull-down asks for a
 * refresh and pull-up for the next page. The presenter answers through vLoadDataSuccess,
 * vLoadEmpty and vEnableLoadMore, which replace or extend the list, switch between the empty and
 * content states, and turn load-more on or off. Tapping a row opens that live through
 * LiveNavigator.
 */
package com.ralvonia.live.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvonia.live.R;
import com.ralvonia.live.contract.LiveListContract;
import com.ralvonia.live.model.LiveModel;
import com.ralvonia.live.presenter.LiveListPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import app.hospital.adapter.LiveListAdapter;
import app.live2.LiveNavigator;

/**
 * 一个直播标签页：按传入的直播状态分页加载列表，下拉刷新、上拉加载更多，点击条目打开直播。
 */
public class LiveListFragment extends LiveBaseProgressViewFragment<LiveListContract.Presenter> implements LiveListContract.IView {
    /**
     * 打开直播相关页面时携带直播对象的 extra 键；写入（KEY_LIVE_MODEL）与读取（EXTRA_LIVE_MODEL）用同一个键
     */
    public static final String KEY_LIVE_MODEL = "extra_live_model";
    public static final String EXTRA_LIVE_MODEL = KEY_LIVE_MODEL;
    private static final String EXTRA_STATUSES = "extra_statuses";
    private static final String FROM_TYPE_PAGE = "直播列表";

    private SmartRefreshLayout refreshLayout;
    private LiveListAdapter adapter;
    private final List<LiveModel> liveModels = new ArrayList<>();

    /**
     * statuses is varargs, so a call with no arguments stores an empty array rather than null.
     */
    public static LiveListFragment newInstance(int... statuses) {
        LiveListFragment fragment = new LiveListFragment();
        Bundle bundle = new Bundle();
        bundle.putIntArray(EXTRA_STATUSES, statuses);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_fragment_live_list;
    }

    @Override
    protected LiveListContract.Presenter createPresenter() {
        // The arguments or the array may be missing, and the presenter then gets an empty array
        // instead of null.
        int[] statuses = getArguments() != null ? getArguments().getIntArray(EXTRA_STATUSES) : null;
        return new LiveListPresenter(this, statuses != null ? statuses : new int[0]);
    }

    @Override
    protected void initView() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = view.findViewById(R.id.liveRefreshLayout);
        RecyclerView recyclerView = view.findViewById(R.id.liveListRV);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter reads the same liveModels list, so each change to it must be followed by
        // notifyDataSetChanged, as vLoadDataSuccess does.
        adapter = new LiveListAdapter(getContext(), liveModels);
        adapter.setOnItemClickListener((parent, itemView, holder, position, data) -> openLive(position));
        recyclerView.setAdapter(adapter);
        // Load-more stays off until the presenter turns it on through vEnableLoadMore.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                presenter.loadData(true);
            }

            @Override
            public void onLoadmore(RefreshLayout layout) {
                presenter.loadData(false);
            }
        });
        // The first load is a refresh with the loading state shown, the same steps
        // onRepeatButtonClick takes on retry.
        startLoading();
        presenter.loadData(true);
    }

    private void openLive(int position) {
        // Rejects a position that no longer exists, for example after a refresh shrank the list,
        // and does nothing when the fragment has no activity.
        if (position < 0 || position >= liveModels.size() || getActivity() == null) {
            return;
        }
        LiveNavigator.checkTrafficAndStart(getActivity(), liveModels.get(position).getLiveId(), null, FROM_TYPE_PAGE);
    }

    @Override
    protected void onRepeatButtonClick() {
        startLoading();
        presenter.loadData(true);
    }

    @Override
    public void vLoadDataSuccess(List<LiveModel> newModels, boolean isRefresh) {
        // A refresh replaces the list and a page load appends to it; for example, 20 rows followed
        // by a page of 20 gives 40 rows.
        if (isRefresh) {
            liveModels.clear();
        }
        liveModels.addAll(newModels);
        adapter.notifyDataSetChanged();
        finishRefreshing();
    }

    @Override
    public void vLoadEmpty(boolean empty) {
        // Both indicators are stopped first, whichever gesture started the load.
        finishRefreshing();
        if (empty) {
            loadEmpty(getString(R.string.live_list_empty));
        } else {
            loadSuccess();
        }
    }

    @Override
    public void vEnableLoadMore(boolean enabled) {
        // refreshLayout stays null until onViewCreated has run, hence the check.
        if (refreshLayout != null) {
            refreshLayout.setEnableLoadmore(enabled);
        }
    }

    private void finishRefreshing() {
        if (refreshLayout != null) {
            // Both are stopped because the caller does not say whether a refresh or a load-more
            // was running.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
        }
    }
}
