/*
 * Shows a paged list of prescriptions for one product and period, chosen by the year, month and
 * half-month flag passed in the launch intent. initData builds the request model from those
 * extras, sets up the RecyclerView and the pull-to-refresh and load-more callbacks, then loads
 * page 1. Every load goes through the presenter with the shared request model, and its page number
 * is the state that links each request to its result. showUseMedicinalList replaces the list on
 * page 1 and appends on later pages, while showEmpty rolls the page back on failure. The filter
 * popup edits a model; once the user confirms, that model replaces the current one and the list
 * reloads from page 1.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.DrugSpecialHistoryInfo;
import cn.ralvonia.hospital.model.DrugSpecialHistoryModel;
import cn.ralvonia.hospital.model.UseMedicinalListRequestModel;
import cn.ralvonia.hospital.widget.SelectDrugNotePopup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.hospital.presenter.DrugSpecialHistoryPresenter;
import app.hospital.adapter.DrugSpecialHistoryAdapter;
import app.contract.UseMedicinalContract;

import java.util.ArrayList;

/**
 * 用药记录页面
 */
@Deprecated
public class UseMedicinalListActivity extends BaseMVPActivity<DrugSpecialHistoryPresenter> implements
        UseMedicinalContract.UseMedicinalView {

    @BindView(R.id.selectTitleTV)
    public TextView selectTitleTV;
    @BindView(R.id.selectNumTV)
    public TextView selectNumTV;
    @BindView(R.id.selectTextTV)
    public TextView selectTextTV;
    @BindView(R.id.selectImgIV)
    public ImageView selectImgIV;
    /**
     * At any time exactly one of medicinalRV, medicinalEmptyLL and medicinalErrorLL is visible,
     * because each show*State method sets all three.
     */
    @BindView(R.id.medicinalRV)
    public RecyclerView medicinalRV;
    @BindView(R.id.medicinalEmptyLL)
    public LinearLayout medicinalEmptyLL;
    @BindView(R.id.medicinalErrorTV)
    public TextView medicinalErrorTV;
    @BindView(R.id.medicinalErrorLL)
    public LinearLayout medicinalErrorLL;
    @BindView(com.ralvonia.live.R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;
    @BindView(com.ralvonia.live.R.id.titlebarRL)
    public RelativeLayout titlebarRL;
    //请求实体类
    private UseMedicinalListRequestModel requestModel;

    //适配器
    private DrugSpecialHistoryAdapter medicinalAdapter;
    //筛选用药记录的弹窗
    private SelectDrugNotePopup drugNotePopup;

    /**
     * 选中年份Key
     */
    private static final String EXTRA_SELECT_YEAR = "extra_select_year";
    /**
     * 选中月份Key
     */
    private static final String EXTRA_SELECT_MONTH = "extra_select_month";
    /**
     * 选中月份时间区间标记Key
     */
    private static final String EXTRA_SELECT_INTERVAL_FLAG = "extra_select_interval_flag";
    /**
     * 选中产品ID Key
     */
    private static final String EXTRA_PRODUCT_ID = "extra_product_id";

    /**
     * 结束下拉刷新或加载更多的Loading
     */
    private void finishRefreshLoad() {
        // Both are called whichever gesture started the load, so the same method serves refresh,
        // load-more and failures.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
    }

    /**
     * 加载用药记录列表
     */
    private void loadData() {
        // When presenter is null the request is skipped silently, and no result callback follows.
        if (presenter != null) {
            presenter.loadDrugSpecialHistory(getRequestModel());
        }
    }

    /**
     * 刷新用药记录列表
     */
    private void refreshData() {
        // Page 1 marks a fresh load: showUseMedicinalList then replaces the list and updates
        // the total.
        int defaultPage = 1;
        getRequestModel().setPage(defaultPage);
        loadData();
    }

    /**
     * 进入处方详情页
     *
     * @param model 数据实体类
     */
    private void openPrescriptionDetail(DrugSpecialHistoryInfo model) {
        // A null item is ignored. Otherwise only the prescription id is passed on, under the key
        // prescriptionId.
        if (model != null) {
            Intent intent = new Intent(activity, PrescriptionDetailsActivity.class);
            intent.putExtra("prescriptionId", model.getPrescriptionId());
            startActivity(intent);
        }
    }

    /**
     * 下拉刷新的回调事件
     *
     * @param refreshlayout 下拉刷新的View
     */
    private void onPullRefresh(RefreshLayout refreshlayout) {
        // The layout argument is unused, so pulling down behaves exactly like tapping the error
        // retry text.
        refreshData();
    }

    /**
     * 加载更多的回调事件
     *
     * @param refreshlayout 加载更多的View
     */
    private void onLoadMore(RefreshLayout refreshlayout) {
        // The page is advanced before the request. If the request fails,
        // showEmpty steps it back, so the next load-more asks for the same page again.
        int currentPage = getRequestModel().getPage();
        // For example, with page 3 shown this sets page 4; if that request fails, showEmpty puts
        // it back to 3.
        int next = currentPage + 1;
        getRequestModel().setPage(next);
        loadData();
    }

    /**
     * 应用筛选的日期
     */
    private void applyFilter(UseMedicinalListRequestModel requestModel) {
        // If the popup passes null, the current filter is kept, yet the selector still turns blue
        // and the list still reloads from page 1.
        if (requestModel != null) {
            this.requestModel = requestModel;
        }
        // The blue text and icon mark that a filter has been applied. Nothing in this class sets
        // them back.
        selectTextTV.setTextColor(ContextCompat.getColor(this, R.color.color_5aa5ff));
        selectImgIV.setImageResource(R.mipmap.use_medicinal_select_blue);
        refreshData();
    }

    /**
     * 显示空数据界面
     */
    private void showEmptyState() {
        medicinalRV.setVisibility(View.GONE);
        medicinalErrorLL.setVisibility(View.GONE);
        medicinalEmptyLL.setVisibility(View.VISIBLE);
    }

    /**
     * 显示错误界面
     */
    private void showErrorState() {
        medicinalRV.setVisibility(View.GONE);
        medicinalErrorLL.setVisibility(View.VISIBLE);
        medicinalEmptyLL.setVisibility(View.GONE);
    }

    /**
     * 显示列表界面
     */
    private void showListState() {
        // Runs before the empty check in showUseMedicinalList, so hideLoading is called even when
        // page 1 turns out empty.
        hideLoading();
        medicinalRV.setVisibility(View.VISIBLE);
        medicinalErrorLL.setVisibility(View.GONE);
        medicinalEmptyLL.setVisibility(View.GONE);
    }

    /**
     * Starts the screen with the four filter values as string extras. initData reads them back
     * under the same keys, and an extra that was not set is read as null.
     */
    public static void launch(Activity activity, String selectYear, String selectMonth, String selectIntervalFlag, String productId) {
        Intent intent = new Intent(activity, UseMedicinalListActivity.class);
        intent.putExtra(EXTRA_SELECT_YEAR, selectYear);
        intent.putExtra(EXTRA_SELECT_MONTH, selectMonth);
        intent.putExtra(EXTRA_SELECT_INTERVAL_FLAG, selectIntervalFlag);
        intent.putExtra(EXTRA_PRODUCT_ID, productId);
        activity.startActivity(intent);
    }
    /**
     * 返回实例
     */
    @Override
    public DrugSpecialHistoryPresenter createPresenter() {
        return new DrugSpecialHistoryPresenter(this);
    }

    @Override
    public void initData() {
        // 20 items per page, starting at page 1. These are the same values as the fallback in
        // getRequestModel, so the two must be changed together.
        int pageSize = 20;
        int defaultPage = 1;
        requestModel = new UseMedicinalListRequestModel(pageSize, defaultPage);
        String selectYear = getIntent().getStringExtra(EXTRA_SELECT_YEAR);
        getRequestModel().setSelectYear(selectYear);
        String selectMonth = getIntent().getStringExtra(EXTRA_SELECT_MONTH);
        getRequestModel().setSelectMonth(selectMonth);
        String selectIntervalFlag = getIntent().getStringExtra(EXTRA_SELECT_INTERVAL_FLAG);
        getRequestModel().setSelectIntervalFlag(selectIntervalFlag);
        String productId = getIntent().getStringExtra(EXTRA_PRODUCT_ID);
        getRequestModel().setProductId(productId);

        titleTV.setText("用药记录");
        StringBuilder stringBuilder = new StringBuilder("该药品");
        String range = "";
        // Flag "0" labels the first half of the month and "1" the second. Any other value, null
        // included, adds no range text.
        if ("0".equals(selectIntervalFlag)) {
            range = "上半月";
        } else if ("1".equals(selectIntervalFlag)) {
            range = "下半月";
        }
        // If the year or month extra is missing, StringBuilder appends it as the text null.
        String selectText = stringBuilder.append(selectYear).append("年").append(selectMonth).append("月").append(range).append("已签收处方").toString();
        selectTitleTV.setText(selectText);
        // The retry text comes from an HTML string resource, so it is parsed with Html.fromHtml
        // rather than set as plain text.
        medicinalErrorTV.setText(Html.fromHtml(getResources().getString(R.string.error_data_for_refresh)));

        medicinalRV.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty list, and the first successful page fills it through
        // setData.
        medicinalAdapter = new DrugSpecialHistoryAdapter(this, new ArrayList<>());
        medicinalAdapter.setListener(model -> {
            openPrescriptionDetail(model);
        });
        medicinalRV.setAdapter(medicinalAdapter);

        // Neither refresh handler reads its layout argument.
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            onPullRefresh(refreshlayout);
        });
        refreshLayout.setOnLoadmoreListener(refreshlayout -> {
            onLoadMore(refreshlayout);
        });

        refreshData();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.activity_use_medicinal_list;
    }

    @OnClick({com.ralvonia.live.R.id.backRL, R.id.medicinalErrorTV, R.id.selectLL})
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case com.ralvonia.live.R.id.backRL:
                finish();
                break;
            case R.id.medicinalErrorTV:
                refreshData();
                break;
            case R.id.selectLL:
                // The popup is created once and reused. On later opens it receives the current
                // model, so it starts from the last applied filter.
                if (drugNotePopup == null) {
                    drugNotePopup = new SelectDrugNotePopup(this, getRequestModel());
                } else {
                    drugNotePopup.setRequestModel(getRequestModel());
                }
                // The confirm listener is set again on every open, replacing the previous one. Its
                // lambda parameter shadows the field and is handed to applyFilter.
                drugNotePopup.setConfirmListener(requestModel -> {
                    applyFilter(requestModel);
                });
                drugNotePopup.showDropDownAt(titlebarRL);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 加载用药记录列表完成回调
     *
     * @param requestPageNum 请求页码
     */
    @Override
    public void showUseMedicinalList(DrugSpecialHistoryModel model, int requestPageNum) {
        // The loading indicators stop first, whatever the outcome.
        finishRefreshLoad();
        // A null model is shown as an error, not as an empty list.
        if (model != null) {
            showListState();
            if (requestPageNum == 1) {
                selectNumTV.setText(model.getTotal());
            }
            if (medicinalAdapter != null) {
                boolean hasData = model.getList() != null && model.getList().size() > 0;
                if (hasData) {
                    // Page 1 clears the old rows before setting the new ones. Later pages append
                    // to the same list and redraw it.
                    if (requestPageNum == 1) {
                        medicinalAdapter.getData().clear();
                        medicinalAdapter.setData(model.getList());
                    } else {
                        medicinalAdapter.getData().addAll(model.getList());
                        medicinalAdapter.notifyDataSetChanged();
                    }
                } else {
                    // An empty later page leaves the rows already shown in place. Only an empty
                    // page 1 switches to the empty view.
                    if (requestPageNum == 1) {
                        showEmptyState();
                    }
                }
            }
        } else {
            showErrorState();
        }
    }

    /**
     * 加载用药记录列表失败回调
     */
    @Override
    public void showEmpty() {
        finishRefreshLoad();
        // After a failure the page goes back to the last page that loaded, and never below 1.
        int currentPage = getRequestModel().getPage();
        int defaultPage = 1;
        // For example, page 4 goes back to 3, while page 1 stays at 1.
        getRequestModel().setPage(currentPage > defaultPage ? currentPage - 1 : defaultPage);
        showErrorState();
    }

    public UseMedicinalListRequestModel getRequestModel() {
        // Creates a default model (20 per page, page 1) on demand, so callers never receive null,
        // even before initData has run.
        if (requestModel == null) {
            int pageSize = 20;
            int defaultPage = 1;
            requestModel = new UseMedicinalListRequestModel(pageSize, defaultPage);
        }
        return requestModel;
    }
}
