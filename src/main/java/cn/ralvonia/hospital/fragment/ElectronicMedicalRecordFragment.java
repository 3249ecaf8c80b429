/*
 * Shows electronic medical records for the id returned by
 * PatientDetailWithArchivesActivity.getCurrentRecordId as a paged list with refresh and load-more.
 * refreshData and loadNextPage set pageIndex and call loadData, which asks the presenter for that
 * page. The presenter answers through showRecords, hideLoading or showRecordError. pageIndex is
 * advanced before a load-more request and stepped back when that page comes back empty or fails.
 * One shared panel, emptyFailureNSV, shows either the empty view or the tap-to-retry failure view.
 */
package cn.ralvonia.hospital.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.activity.PatientDetailWithArchivesActivity;
import cn.ralvonia.hospital.model.ElectronicMedicalRecord;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import app.core.common.util.ToastUtils;
import app.contract.ElectronicRecordContract;
import app.fragment.BasePresenterFragment;
import app.hospital.adapter.MedicalRecordAdapter;
import app.hospital.presenter.ElectronicRecordPresenterImpl;

import java.util.ArrayList;
import java.util.List;

public class ElectronicMedicalRecordFragment extends BasePresenterFragment<ElectronicRecordContract.ElectronicRecordPresenter> implements ElectronicRecordContract.ElectronicRecordView
{

    @BindView(R.id.electronicMedicalRecordRV)
    public RecyclerView electronicMedicalRecordRV;
    @BindView(com.ralvonia.live.R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.failureLL)
    public LinearLayout failureLL;
    @BindView(R.id.emptyFailureNSV)
    public NestedScrollView emptyFailureNSV;
    @BindView(R.id.emptyLL)
    public LinearLayout emptyLL;

    private MedicalRecordAdapter adapter;

    /**
     * 1-based; loadNextPage increments it before sending, so during a request it names the page in
     * flight.
     */
    private int pageIndex = 1;
    private boolean emptyState = true;

    @Override
    public int getLayoutId()
    {
        progressMarginTop = 0.0F;
        return R.layout.fragment_electronic_medical_record;
    }

    @Override
    public void initViews()
    {
        electronicMedicalRecordRV.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new MedicalRecordAdapter(activity, new ArrayList<>());
        electronicMedicalRecordRV.setAdapter(adapter);

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadmoreListener(this::onLoadMore);

        // This fragment receives retries through onRepeatLoad.
        progressBar.setRepeatLoadDataListener(this);

        refreshData(true);
    }

    private void onRefresh(RefreshLayout layout)
    {
        refreshData(false);
    }

    private void onLoadMore(RefreshLayout layout)
    {
        loadNextPage();
    }

    /**
     * Example: after page 1, pageIndex becomes 2 and page 2 is requested; if that comes back empty
     * or fails, pageIndex returns to 1, so the next load-more asks for page 2 again.
     */
    public void loadNextPage()
    {
        pageIndex++;
        loadData(((PatientDetailWithArchivesActivity) activity).getCurrentRecordId(), false);
    }

    public void refreshData(boolean isShowLoading)
    {
        pageIndex = 1;
        loadData(((PatientDetailWithArchivesActivity) activity).getCurrentRecordId(), isShowLoading);
    }

    /**
     * Finishes both refresh indicators and hides the shared panel first, then shows the empty
     * view, steps the page back, or shows the rows.
     */
    @Override
    public void showRecords(List<ElectronicMedicalRecord> recordList)
    {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        progressBar.loadSuccess();
        emptyFailureNSV.setVisibility(View.GONE);
        if (recordList == null || recordList.size() == 0)
        {
            if (pageIndex == 1)
            {
                loadEmpty();
                emptyState = true;
                setLoadingVisible();
            }
            else
            {
                // An empty later page undoes loadNextPage's increment; the guard keeps pageIndex
                // from dropping below 1.
                emptyState = false;
                if (pageIndex > 1)
                    pageIndex -= 1;
            }
        }
        else
        {
            emptyState = false;
            setLoadingVisible();
            emptyFailureNSV.setVisibility(View.GONE);
            if (pageIndex == 1)
                adapter.setData(recordList);
            else
            {
                adapter.getData().addAll(recordList);
                adapter.notifyDataChanged();
            }

            // Fewer than 10 rows closes load-more: 10 rows keep it open, 9 close it.
            if (recordList.size() < 10)
                refreshLayout.setLoadmoreFinished(true);
            else refreshLayout.setLoadmoreFinished(false);
        }
    }

    /**
     * Shows the panel with the empty view and hides the failure view; showFailureState does the
     * reverse.
     */
    private void loadEmpty()
    {
        emptyFailureNSV.setVisibility(View.VISIBLE);
        emptyLL.setVisibility(View.VISIBLE);
        failureLL.setVisibility(View.GONE);
    }

    @Override
    public void showLoading()
    {
        ToastUtils.show(activity, "提醒成功");
    }

    /**
     * Clears the loading views and refresh indicators; on page one it then shows the failure view,
     * and a tap on it reloads from page one.
     */
    @Override
    public void hideLoading()
    {
        progressBar.loadSuccess();
        emptyFailureNSV.setVisibility(View.GONE);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        if (pageIndex == 1)
            showFailureState();
    }

    /**
     * Steps pageIndex back after a failed load-more so the same page is requested again.
     */
    @Override
    public void showRecordError(String errorMsg)
    {
        ToastUtils.show(activity, errorMsg);
        if (pageIndex > 1)
            pageIndex -= 1;
    }

    @Override
    public void onRepeatLoad()
    {
        refreshData(true);
    }

    @Override
    public ElectronicRecordContract.ElectronicRecordPresenter createPresenter()
    {
        return new ElectronicRecordPresenterImpl(this);
    }

    /**
     * An empty id ends both refresh gestures and sends no request.
     */
    public void loadData(String docPhoneNum, boolean showLoading)
    {
        if (TextUtils.isEmpty(docPhoneNum))
        {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
            return;
        }
        if (showLoading) progressBar.startLoading();
        presenter.updateRecordStatus(docPhoneNum, pageIndex);
    }

    /**
     * A tap on the failure view reloads page one with the full-screen loader.
     */
    @OnClick(R.id.failureLL)
    public void handleFailure()
    {
        onRepeatLoad();
    }

    private void showFailureState()
    {
        emptyFailureNSV.setVisibility(View.VISIBLE);
        emptyLL.setVisibility(View.GONE);
        failureLL.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the rows and panels of the previous record before the host reloads this reused page.
     */
    public void resetView()
    {
        adapter.setData(new ArrayList<>());
        emptyFailureNSV.setVisibility(View.GONE);
    }

    public void setPageIndex(int pageIndex)
    {
        this.pageIndex = pageIndex;
    }

    /**
     * Hides the host's invite tip; showRecords calls it for an empty first page and for any
     * non-empty page.
     */
    public void setLoadingVisible()
    {
        ((PatientDetailWithArchivesActivity) activity).setInviteTipVisible(false);
    }
}
