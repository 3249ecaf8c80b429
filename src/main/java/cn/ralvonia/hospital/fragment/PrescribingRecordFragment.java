/*
 * Base for a list of prescription records: each subclass picks its records through recordType and
 * supplies its own empty view, while this class wires a RecyclerView, pull-to-refresh and
 * load-more to a PrescriptionFlowPresenter. Refresh, refreshData and loadData ask for the list
 * through updateFlowStatus, and load-more calls selectFlow. The presenter answers through
 * showFlowItems, which replaces the rows, or showHistory, which appends to them. The adapter is
 * built on the items list, so each change to that list is followed by notifyDataSetChanged.
 */
package cn.ralvonia.hospital.fragment;

import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.ralvonia.hospital.activity.PrescriptionFlowActivity;
import cn.ralvonia.hospital.model.PrescriptionFlowItem;

import com.ralvonia.live.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.contract.PrescriptionFlowContract;
import app.fragment.BasePresenterFragment;
import app.hospital.adapter.PrescribingRecordAdapter;
import app.hospital.presenter.PrescriptionFlowPresenter;

import app.core.common.util.DensityUtils;

import com.common.ui.widget.decoration.HospitalItemDecoration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 处方流程记录列表
 */
public abstract class PrescribingRecordFragment extends BasePresenterFragment<PrescriptionFlowPresenter>
		implements PrescriptionFlowContract.PrescriptionFlowView
{
	@BindView (R.id.recyclerView)
	public  RecyclerView                   recyclerView;
	@BindView (R.id.refreshLayout)
	public  SmartRefreshLayout             refreshLayout;
	/**
	 * Passed unchanged to every presenter call; a value of 2 also sets the flag handed to
	 * PrescriptionFlowActivity.
	 */
	public  int                            recordType;
	private List<PrescriptionFlowItem>     items;
	private PrescribingRecordAdapter       adapter;

	@Override
	public void initView()
	{
		// initStatus runs first so recordType is set before any listener can call the presenter.
		initStatus();
		// The adapter is built on this list, and the methods below only clear and fill it in place
		// before notifying the adapter.
		items = new ArrayList<>();
		adapter = new PrescribingRecordAdapter(activity, items);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
		recyclerView.addItemDecoration(new HospitalItemDecoration(activity, 0, DensityUtils.dp2px(activity, 0),
				ContextCompat.getColor(activity, cn.ralvonia.hospital.R.color.base_activity_bg)));
		recyclerView.setAdapter(adapter);
		setupRefreshListeners();
		progressBar.setRepeatLoadDataListener(this);
		adapter.setOnItemClickListener(this::onItemClicked);
	}
	//列表数据为空展示
	protected abstract void showEmptyView();

	/** Sets recordType, the list filter each tab sends with every presenter call. */
	protected abstract void initStatus();

	@Override
	public PrescriptionFlowPresenter createPresenter()
	{
		return new PrescriptionFlowPresenter(this);
	}

	private void setupRefreshListeners()
	{
		refreshLayout.setEnableLoadmore(true);
		refreshLayout.setOnRefreshListener(this::onRefresh);
		refreshLayout.setOnLoadmoreListener(this::onLoadMore);
	}

	private void onRefresh(RefreshLayout layout)
	{
		// Pull-to-refresh sends false here, while loadData makes the same call with true.
		presenter.updateFlowStatus(recordType, false);
	}

	private void onLoadMore(RefreshLayout layout)
	{
		presenter.selectFlow(recordType);
	}

	//列表条目的点击事件
	private void onItemClicked(View parent, View view, RecyclerView.ViewHolder holder, int position, Object data)
	{
		// Ignores positions outside the list and clicks that arrive after the fragment has lost
		// its activity.
		if (position < 0 || items.size() <= position || activity == null)
			return;
		PrescriptionFlowItem item = items.get(position);
		// The third argument is true only when recordType is 2.
		PrescriptionFlowActivity.launch(activity, item.getOrderCode(), recordType == 2);
	}

	@Override
	public void showProgress(boolean flag)
	{
		refreshLayout.setLoadmoreFinished(flag);
	}

	@Override
	public void loadData()
	{
		presenter.updateFlowStatus(recordType, true);
	}

	@Override
	public void showError(String message)
	{
		progressBar.loadFail(message);
	}

	/**
	 * 展示刷新得到的记录列表，为空时展示空页面
	 */
	@Override
	public void showFlowItems(List<PrescriptionFlowItem> prescriptionFlows)
	{
		items.clear();
		// A null or empty result leaves the rows cleared and shows the subclass's empty view
		// without marking the progress view as loaded; both branches end the refresh animation.
		if (prescriptionFlows == null || prescriptionFlows.isEmpty())
		{
			adapter.notifyDataSetChanged();
			refreshLayout.finishRefresh();
			showEmptyView();
		}
		else
		{
			progressBar.loadSuccess();
			items.addAll(prescriptionFlows);
			adapter.notifyDataSetChanged();
			refreshLayout.finishRefresh();
		}
	}

	/**
	 * 加载历史数据
	 */
	@Override
	public void showHistory(List<PrescriptionFlowItem> prescriptionFlows)
	{
		// Appends the next page after the rows already shown and ends the load-more animation.
		items.addAll(prescriptionFlows);
		adapter.notifyDataSetChanged();
		refreshLayout.finishLoadmore();
	}

	@Override
	public void noNet()
	{
		progressBar.noNet();
	}

	@Override
	public void hideLoading()
	{
		progressBar.loadSuccess();
	}

	@Override
	public void startLoading()
	{
		progressBar.startLoading();
	}

	public void refreshData()
	{
		presenter.updateFlowStatus(recordType, false);
	}

	@Override
	public int getLayoutId()
	{
		// Besides returning the layout id, this sets the inherited showProgress and
		// progressMarginTop fields each time the base asks for the layout.
		showProgress = true;
		progressMarginTop = 0;
		return cn.ralvonia.hospital.R.layout.fragment_prescribing_record;
	}
}
