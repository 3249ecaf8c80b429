/*
 * Loads the medical reports of one archive page by page through a presenter and shows them in a
 * RecyclerView inside a pull-to-refresh layout that also supports load-more. The presenter answers
 * each request with showReports or onLoadFailed. pageNo is the shared state: refresh, retry, a new
 * archive id and the first load reset it to firstPage, and only a full page of results advances
 * it. An overlay shows either an empty notice or a tappable failure notice, and tapping the
 * failure notice retries from the first page.
 */
package cn.ralvonia.hospital.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.MedicalReport;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.fragment.BasePresenterFragment;
import app.hospital.presenter.MedicalReportPresenter;
import app.hospital.adapter.MedicalReportAdapter;
import app.contract.MedicalReportContract;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MedicalReportFragment extends BasePresenterFragment<MedicalReportContract.Presenter>
		implements MedicalReportContract.View
{
	private MedicalReportAdapter adapter;
	private final int firstPage = 1;//第一页的页数
	private final int pageSize = 20;//页数的大小
	/**
	 * Next page to request. Only showReports moves it forward, after a full page arrives, so
	 * loadMoreData can request it without changing it.
	 */
	private int pageNo = firstPage;//加载的页数
	private String archiveId = "";

	@BindView(R.id.smartRefreshLayout)
	public SmartRefreshLayout smartRefreshLayout;
	@BindView(R.id.medicalReportRV)
	public RecyclerView medicalReportRV;
	@BindView(R.id.emptyFailureNSV)
	public NestedScrollView emptyFailureNSV;
	@BindView(R.id.emptyLL)
	public LinearLayout emptyLL;
	@BindView(R.id.failureLL)
	public LinearLayout failureLL;

	@Override
	public int getLayoutRes() {
		return R.layout.fragment_medical_report;
	}

	/**
	 * Asks the presenter for page pageNo of archiveId, sending both numbers as strings. init shows
	 * the full progress indicator for first loads and retries; pull gestures show the refresh
	 * layout's own indicator instead.
	 */
	private void loadReports(boolean init) {
		if(init) {
			progressBar.startLoading();
		}
		presenter.loadMedicalReports(archiveId, pageNo + "", pageSize + "");
	}

	/**
	 * Resetting to the first page makes showReports replace the list instead of appending to it.
	 */
	private void refreshData(RefreshLayout handler) {
		pageNo = firstPage;
		loadReports(false);
	}

	private void loadMoreData(RefreshLayout handler) {
		loadReports(false);
	}

	private void reloadData() {
		pageNo = firstPage;
		loadReports(true);
	}

	private void loadEmpty(){
		emptyFailureNSV.setVisibility(View.VISIBLE);
		emptyLL.setVisibility(View.VISIBLE);
		failureLL.setVisibility(View.GONE);
	}

	private void showFailure(){
		emptyFailureNSV.setVisibility(View.VISIBLE);
		emptyLL.setVisibility(View.GONE);
		failureLL.setVisibility(View.VISIBLE);
	}

	@Override
	public void initData() {
		Bundle bundle = getArguments();
		if(bundle != null){
			// Without arguments, archiveId keeps its empty default.
			archiveId = bundle.getString("archiveId");
		}

		medicalReportRV.setLayoutManager(new LinearLayoutManager(activity));

		adapter = new MedicalReportAdapter(activity, new ArrayList<>());
		medicalReportRV.setAdapter(adapter);

		smartRefreshLayout.setOnRefreshListener(this::refreshData);
		smartRefreshLayout.setOnLoadmoreListener(this::loadMoreData);
		progressBar.setRepeatLoadDataListener(this::reloadData);

		pageNo = firstPage;
		loadReports(true);
	}

	@Override
	public MedicalReportContract.Presenter createPresenter() {
		// Sets the inherited progress margin before the presenter is handed back.
		progressMarginTop = 0;
		return new MedicalReportPresenter(this);
	}

	@Override
	public void showReports(List<MedicalReport> medicalReports) {
		progressBar.loadSuccess();
		emptyFailureNSV.setVisibility(View.GONE);
		if(smartRefreshLayout.isRefreshing()) {
			smartRefreshLayout.finishRefresh();
		}
		if(smartRefreshLayout.isLoading()) {
			smartRefreshLayout.finishLoadmore();
		}
		// A null result is treated as an empty page, so the size checks below cannot fail on it.
		if(medicalReports == null) {
			medicalReports = new ArrayList<>();
		}
		if (pageNo == firstPage){
			adapter.setData(medicalReports);
		}else {
			adapter.addData(medicalReports);
		}
		if (medicalReports.size() < pageSize) {
			smartRefreshLayout.setEnableLoadmore(false);
		} else {
			pageNo++;
			smartRefreshLayout.setEnableLoadmore(true);
		}
		// pageNo is still firstPage here only when the first page came back short, so the empty
		// notice never covers reports that were already shown.
		if (pageNo == firstPage && medicalReports.isEmpty()) {
			loadEmpty();
		}
	}

	/**
	 * Switching archives restarts at the first page with the full progress indicator.
	 */
	public void setArchiveId(String archiveId){
		this.archiveId = archiveId;
		pageNo = firstPage;
		loadReports(true);
	}

	@Override
	public void onLoadFailed() {
		progressBar.loadSuccess();
		emptyFailureNSV.setVisibility(View.GONE);
		if(smartRefreshLayout.isRefreshing()) {
			smartRefreshLayout.finishRefresh();
		}
		if(smartRefreshLayout.isLoading()) {
			smartRefreshLayout.finishLoadmore();
		}
		if (pageNo == firstPage){
			showFailure();
		}
	}

	@OnClick(R.id.failureLL)
	public void handleFailure(){
		pageNo = firstPage;
		loadReports(true);
	}
}
