/*
 * Shows a per-month list of drug records fetched by BuyDrugListPresenterImpl, and lets the user
 * pick another month or open a drug's detail screen. initViews builds the list and selects the
 * current month. Every month change goes through setSelectedMonth, which normalizes the date,
 * writes it into selectTimeTV and calls loadStatistics. The presenter answers through
 * onDrugListLoaded or onError; each hides the progress dialog and leaves exactly one of the
 * success, empty or error layouts visible. mMonthSdf must exist before setSelectedMonth runs,
 * because that method formats with it.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.BuyDrugListInfo;
import cn.ralvonia.hospital.widget.SingleButtonDialog;

import com.ralvonia.ui.window.ShowProgressDialog;

import app.core.common.util.DensityUtils;
import app.hospital.presenter.BuyDrugListPresenterImpl;
import app.hospital.common.DatePickerHelper;
import app.hospital.adapter.MedicinalStatisticsAdapter;
import app.contract.BuyDrugListContract;

import com.common.ui.widget.decoration.HospitalItemDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MedicinalStatisticsActivity extends BaseMVPActivity<BuyDrugListPresenterImpl> implements BuyDrugListContract.BuyDrugListView {

    @BindView(R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.selectTimeTV)
    public TextView selectTimeTV;
    @BindView(R.id.medicinalRV)
    public RecyclerView medicinalRV;
    @BindView(R.id.nextIV)
    public ImageView nextIV;
    @BindView(R.id.medicinalEmptyLL)
    public LinearLayout medicinalEmptyLL;
    @BindView(R.id.medicinalErrorTV)
    public TextView medicinalErrorTV;
    @BindView(R.id.medicinalErrorLL)
    public LinearLayout medicinalErrorLL;
    @BindView(R.id.medicinalSuccessLL)
    public LinearLayout medicinalSuccessLL;

    /**
     * Created in initViews; onDrugListLoaded ignores any result that arrives while this is still
     * null.
     */
    private MedicinalStatisticsAdapter mAdapter;
    /**
     * Month label formatter, shared by initViews and onMonthSelected; the pattern prints the year
     * and month, each followed by its Chinese unit character.
     */
    private SimpleDateFormat mMonthSdf;
    /**
     * Always the first millisecond of the chosen month once set; while null, loadStatistics sends
     * no request.
     */
    private Date mSelectedDate;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MedicinalStatisticsActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Drug-name click from the adapter; a null info is ignored, otherwise the detail screen opens
     * keyed by the product id.
     */
    private void onDrugClick(final BuyDrugListInfo info) {
        if (info != null) {
            MedicinalStatisticsDetailActivity.start(MedicinalStatisticsActivity.this, info.getProductId());
        }
    }

    /**
     * Whole-row click; only items that are BuyDrugListInfo open the detail screen, and any other
     * item type is ignored.
     */
    private void onDrugItemClick(View view, View child, RecyclerView.ViewHolder childViewHolder, int position,
                                 Object item) {
        if (item instanceof BuyDrugListInfo) {
            MedicinalStatisticsDetailActivity.start(MedicinalStatisticsActivity.this, ((BuyDrugListInfo) item).getProductId());
        }
    }

    /**
     * Picker callback; recreates the formatter if it is missing so that setSelectedMonth can
     * format the label.
     */
    private void onMonthSelected(Date month) {
        if (mMonthSdf == null) {
            mMonthSdf = new SimpleDateFormat("yyyy年MM月");
        }
        setSelectedMonth(month);
    }

    /**
     * Moves any instant to the start of its month in the default time zone, so every day in a
     * month yields the same query key; e.g. the 17th at 14:32:05.250 becomes the 1st at
     * 00:00:00.000. A null date clears the selection and leaves the label and list as they were.
     */
    private void setSelectedMonth(Date date) {
        mSelectedDate = date;
        if (mSelectedDate != null) {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.setTime(mSelectedDate);
            c.set(Calendar.DAY_OF_MONTH, 1);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            mSelectedDate = new Date(c.getTimeInMillis());
            selectTimeTV.setText(mMonthSdf.format(mSelectedDate));
            loadStatistics();
        }
    }

    /**
     * Sends the month start as epoch milliseconds; the progress dialog shown here is hidden by
     * onDrugListLoaded or onError. Also reused as the retry action from the error text.
     */
    private void loadStatistics() {
        if (mSelectedDate != null) {
            showProgress(true);
            presenter.pollBuyDrugList(mSelectedDate.getTime());
        }
    }

    //显示空布局
    private void showEmptyState() {
        medicinalSuccessLL.setVisibility(View.GONE);
        medicinalEmptyLL.setVisibility(View.VISIBLE);
        medicinalErrorLL.setVisibility(View.GONE);
    }

    //显示加载失败布局
    private void showErrorState() {
        medicinalSuccessLL.setVisibility(View.GONE);
        medicinalEmptyLL.setVisibility(View.GONE);
        medicinalErrorLL.setVisibility(View.VISIBLE);
    }

    private void showSuccessState() {
        medicinalSuccessLL.setVisibility(View.VISIBLE);
        medicinalEmptyLL.setVisibility(View.GONE);
        medicinalErrorLL.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        // The error layout replaces the list; its text retries through onClick.
        showProgress(false);
        showErrorState();
    }

    @Override
    public void onDrugListLoaded(List<BuyDrugListInfo> result) {
        if (mAdapter == null) {
            return;
        }
        showProgress(false);
        // Non-empty results replace the rows and scroll to the top so a new month does not open
        // mid-list. Null or empty results clear the adapter's own list in place and notify, so the
        // previous month's rows do not remain behind the empty layout.
        if (result != null && result.size() > 0) {
            showSuccessState();
            mAdapter.replaceData(result);
            medicinalRV.scrollToPosition(0);
        } else {
            mAdapter.getData().clear();
            mAdapter.notifyDataSetChanged();
            showEmptyState();
        }
    }

    @OnClick({R.id.backRL, R.id.medicinalErrorTV, R.id.nextRL, R.id.selectTimeLL})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backRL:
                finish();
                break;
            case R.id.selectTimeLL:
                // The picker opens at the current selection, and the chosen date flows back
                // through onMonthSelected.
                DatePickerHelper.showYearPicker(this, mSelectedDate, date -> onMonthSelected(date));
                break;
            case R.id.medicinalErrorTV:
                // Retry re-queries whatever month is currently selected.
                loadStatistics();
                break;
            case R.id.nextRL:
                // Shows an explanatory note only; nothing is reloaded.
                new SingleButtonDialog(activity, "1.患者用药仅限于患者已签收的药品；\n" +
                        "2.点击药品名称可查看药品信息。", "知道了").show();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId2() {
        return R.layout.activity_medicinal_statistics;
    }

    @Override
    public void initViews() {
        titleTV.setText("用药数据统计");
        nextIV.setVisibility(View.VISIBLE);
        nextIV.setImageResource(R.mipmap.common_icon_more);

        medicinalErrorTV.setText(Html.fromHtml(getResources().getString(R.string.error_data_for_refresh)));
        medicinalRV.setLayoutManager(new LinearLayoutManager(this));
        // Adds a half-dp divider between rows.
        medicinalRV.addItemDecoration(new HospitalItemDecoration(this, 0, DensityUtils.dp2px(this, 0.5f),
                0xE5E5E5));
        mAdapter = new MedicinalStatisticsAdapter(this, new ArrayList<>());
        medicinalRV.setAdapter(mAdapter);
        mAdapter.setOnDrugClickListener(info -> onDrugClick(info));
        mAdapter.setOnItemClickListener((view, child, childViewHolder, position,
                     item)
                -> onDrugItemClick(view, child, childViewHolder, position, item));

        // Must be set before the next line, because setSelectedMonth formats the label with it.
        mMonthSdf = new SimpleDateFormat("yyyy年MM月");
        // Selecting the current month here triggers the first load as soon as the screen opens.
        setSelectedMonth(new Date(System.currentTimeMillis()));


    }

    @Override
    public BuyDrugListPresenterImpl createPresenter() {
        return new BuyDrugListPresenterImpl(this);
    }

    /**
     * Opens the shared progress dialog only when showing is requested and none is up; every other
     * call dismisses it.
     */
    public void showProgress(boolean isShow) {
        if (isShow && !ShowProgressDialog.isShowing()) {
            ShowProgressDialog.show(activity, "查询中", "", false, false);
        } else {
            ShowProgressDialog.dismiss();
        }
    }
}
