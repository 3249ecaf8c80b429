/*
 * Shows an account's income and outcome records for a date range, filtered by a money type and a
 * credit type, with totals on top and a paged list below. start() packs the optional filters and
 * range into the intent, and onViewReady and initData turn them into the moneyType, creditType,
 * startDate and endDate fields that every request reads. loadData checks the range and sends one
 * page request. On page 1 it replaces the list and totals, and later pages append, with pageNo
 * holding the next page and being reset to 1 for each new query. A shared overlay,
 * filterContainerFL with filterRV, shows one filter at a time, and refreshFilterLabels closes it
 * by redrawing both labels from the current types.
 */
package cn.ralvonia.hospital.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.adapter.AccountCreditAdapter;
import cn.ralvonia.hospital.adapter.AccountMoneyAdapter;
import cn.ralvonia.hospital.adapter.IncomeDetailAdapter;
import cn.ralvonia.hospital.model.AccountCreditEnum;
import cn.ralvonia.hospital.model.AccountMoneyEnum;
import cn.ralvonia.hospital.model.IncomeList;
import cn.ralvonia.hospital.widget.ProgressBarView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.ralvonia.ui.window.ShowProgressDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import cn.ralvonia.api.utils.DateUtils;
import app.core.common.util.DensityUtils;
import app.core.common.util.ToastUtils;
import app.hospital.common.DatePickerHelper;
import app.hospital.common.PriceFormat;
import app.clinic.request.api.ApiFactory;

import lib.base.core.context.AppContextHolder;
import lib.common.network.support.callback.RequestCallback;
import lib.common.network.support.callback.ResponseMapper;

import rx.subscriptions.CompositeSubscription;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Implements OnViewDateSetListener to receive picked dates by view id, and RepeatLoadListener so
 * the progress view can restart loading.
 */
public class AccountAmountActivity extends BaseActivity implements DatePickerHelper.OnViewDateSetListener, ProgressBarView.RepeatLoadListener {

    @BindView(R.id.startTimeTV)
    public TextView startTimeTV;
    /**
     * End of the queried range, null until initData sets it; checkDateRange compares its local day
     * with startDate's.
     */
    private Date endDate;
    /**
     * Intent extra keys written by start() and read in onViewReady and initData; an absent extra
     * reads back as 0.
     */
    private static final String creditTypeExtraKey = "EXTRA_CREDIT_TYPE";
    private static final String moneyTypeExtraKey = "EXTRA_MONEY_TYPE";
    private static final String startTimeExtraKey = "EXTRA_START_TIME";
    private static final String endTimeExtraKey = "EXTRA_END_TIME";
    @BindView(R.id.endTimeTV)
    public TextView endTimeTV;
    @BindView(R.id.typeOfMoneyTV)
    public TextView typeOfMoneyTV;
    @BindView(R.id.typeOfCreditTV)
    public TextView typeOfCreditTV;
    @BindView(R.id.totalTV)
    public TextView totalTV;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(com.ralvonia.live.R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    /**
     * Start of the queried range, sent as epoch milliseconds together with endDate; setStartDate
     * sets it and its label together.
     */
    private Date startDate;
    @BindView(R.id.filterRV)
    public RecyclerView filterRV;
    @BindView(R.id.filterContainerFL)
    public FrameLayout filterContainerFL;
    @BindView(R.id.progressContainerFL)
    public FrameLayout progressContainerFL;
    // 分页
    private int pageNo = 1;
    /**
     * A reply holding exactly this many items is taken to mean more pages may follow.
     */
    private final int pageSize = 20;
    private IncomeDetailAdapter incomeDetailAdapter;
    // 账户金额类型
    private AccountMoneyEnum moneyType = AccountMoneyEnum.ALL;
    // 账户积分类型
    private AccountCreditEnum creditType = AccountCreditEnum.ALL;

    /**
     * Both adapters feed the same filterRV, and onViewClicked swaps which one it shows.
     */
    private AccountMoneyAdapter moneyAdapter;
    private AccountCreditAdapter creditAdapter;

    @OnClick({com.ralvonia.live.R.id.backRL, R.id.startTimeLL, R.id.endTimeLL, R.id.filterContainerFL, com.ralvonia.live.R.id.nextRL, R.id.typeOfMoneyRL, R.id.typeOfCreditRL})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.ralvonia.live.R.id.backRL:
                finish();
                break;
            case R.id.startTimeLL:
                // refreshFilterLabels also hides the filter overlay, so opening a picker first
                // closes any open filter panel.
                refreshFilterLabels();
                showDatePicker(startDate, this::onStartDatePicked);
                break;
            case R.id.endTimeLL:
                refreshFilterLabels();
                showDatePicker(endDate, this::onEndDatePicked);
                break;
            // A tap on the dimmed overlay itself closes it through the same redraw.
            case R.id.filterContainerFL:
                refreshFilterLabels();
                break;
            case R.id.typeOfMoneyRL:
                // The overlay acts as a toggle: while any panel is open, this tap only closes it,
                // even when the open panel is the credit one.
                if (filterContainerFL.getVisibility() == View.VISIBLE) {
                    refreshFilterLabels();
                    return;
                }
                filterContainerFL.setVisibility(View.VISIBLE);
                setFilterIcon(typeOfMoneyTV, R.mipmap.icon_more2);
                typeOfMoneyTV.setTextColor(getResources().getColor(R.color.color_5aa5ff));
                filterRV.setAdapter(moneyAdapter);
                // Posted, so the background is applied after the current UI work, once filterRV
                // has the new adapter.
                filterRV.post(this::applyMoneyFilterBackground);
                break;
            case R.id.typeOfCreditRL:
                if (filterContainerFL.getVisibility() == View.VISIBLE) {
                    refreshFilterLabels();
                    return;
                }
                filterContainerFL.setVisibility(View.VISIBLE);
                setFilterIcon(typeOfCreditTV, R.mipmap.icon_more2);
                typeOfCreditTV.setTextColor(getResources().getColor(R.color.color_5aa5ff));
                filterRV.setAdapter(creditAdapter);
                filterRV.post(this::applyCreditFilterBackground);
                break;
            // Re-runs the query from page 1 with the current filters and dates; picking a date
            // alone does not reload.
            case com.ralvonia.live.R.id.nextRL:
                pageNo = 1;
                loadData();
                break;
        }
    }

    /**
     * Registered on progressBarView in addProgressBarView; a retry restarts from the first page.
     */
    @Override
    public void onRepeatLoad() {
        pageNo = 1;
        loadData();
    }

    /**
     * Maps the id of the date view that was set to the bound date it updates; other ids are
     * ignored.
     */
    @Override
    public void onViewDateSet(@IdRes int id, Date date) {
        switch (id) {
            case R.id.startTimeTV:
                setStartDate(date);
                break;
            case R.id.endTimeTV:
                setEndDate(date);
                break;
        }
    }

    /**
     * Uses the application context, so FLAG_ACTIVITY_NEW_TASK is required to start an activity
     * from outside one. A null argument leaves its extra out, and it then reads as 0 on the
     * receiving side.
     */
    public static void start(Integer moneyType, Integer creditType, Long startTime, Long endTime) {
        Context context = AppContextHolder.getContext();
        Intent intent = new Intent(context, AccountAmountActivity.class);
        if (moneyType != null) {
            intent.putExtra(moneyTypeExtraKey, moneyType);
        }
        if (creditType != null) {
            intent.putExtra(creditTypeExtraKey, creditType);
        }
        if (startTime != null) {
            intent.putExtra(startTimeExtraKey, startTime);
        }
        if (endTime != null) {
            intent.putExtra(endTimeExtraKey, endTime);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void addProgressBarView() {
        // Disabled and not clickable, so the view only displays load state; retries come through
        // the listener set below. It fills progressContainerFL.
        progressBarView = new ProgressBarView(activity);
        progressBarView.setClickable(false);
        progressBarView.setEnabled(false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        progressContainerFL.addView(progressBarView, params);
        progressBarView.setRepeatLoadDataListener(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_account_amount;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();

        Intent intent = getIntent();
        // A missing extra yields 0, which is passed to setValue like any other code.
        int intentMoneyType = intent.getIntExtra(moneyTypeExtraKey, 0);
        moneyType = AccountMoneyEnum.setValue(intentMoneyType);
        int intentCreditType = intent.getIntExtra(creditTypeExtraKey, 0);
        creditType = AccountCreditEnum.setValue(intentCreditType);
    }

    @Override
    public void initData(Bundle bundle) {
        // 0 means no start time was passed, so it defaults to day 1 of the current month while
        // keeping the current time of day. Example: a call at 15:20 on the 18th gives the 1st at
        // 15:20.
        long startTime = getIntent().getLongExtra(startTimeExtraKey, 0);
        if (startTime == 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DAY_OF_MONTH, 1);

            setStartDate(calendar.getTime());
        } else {
            setStartDate(new Date(startTime));
        }

        long endTime = getIntent().getLongExtra(endTimeExtraKey, 0);
        // With no end time passed, the range ends now.
        if (endTime == 0) {
            setEndDate(new Date());
        } else {
            setEndDate(new Date(endTime));
        }

        // Pull-to-refresh is off, and only load-more paging is used; onSuccess turns it on or off
        // after each reply.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadmoreListener(this::onLoadMore);

        recyclerView.setLayoutManager(new LinearLayoutManager(
                activity, RecyclerView.VERTICAL, false));
        incomeDetailAdapter = new IncomeDetailAdapter();
        recyclerView.setAdapter(incomeDetailAdapter);

        filterRV.setLayoutManager(new GridLayoutManager(activity, 3));
        // Three columns: column = position % 3. Column 0 gets no left gap, columns 1 and 2 get
        // 11dp, and rows after the first get 10dp on top. Example: position 4 is column 1 in row
        // two, so it gets 11dp left and 10dp top.
        filterRV.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) % 3 == 0) {
                    outRect.left = 0;
                } else if (parent.getChildAdapterPosition(view) % 3 == 1) {
                    outRect.left = DensityUtils.dp2px(AppContextHolder.getContext(), 11);
                } else {
                    outRect.left = DensityUtils.dp2px(AppContextHolder.getContext(), 11);
                }

                if (parent.getChildAdapterPosition(view) >= 3) {
                    outRect.top = DensityUtils.dp2px(AppContextHolder.getContext(), 10);
                } else {
                    outRect.top = 0;
                }
            }
        });

        // Each adapter starts from the current type and reports taps to onMoneyTypeSelected or
        // onCreditTypeSelected.
        moneyAdapter = new AccountMoneyAdapter(moneyType, this::onMoneyTypeSelected);
        moneyAdapter.setItems(Arrays.asList(AccountMoneyEnum.values()));
        creditAdapter = new AccountCreditAdapter(creditType, this::onCreditTypeSelected);
        creditAdapter.setItems(Arrays.asList(AccountCreditEnum.values()));

        // Shows zero totals until the first reply arrives.
        updateTotal();
        loadData();

    }

    private void loadData() {
        // Closes any open filter panel before querying.
        refreshFilterLabels();

        if (!checkDateRange()) {
            // Stops any load-more spinner that may have triggered this call.
            refreshLayout.finishLoadmore();
            return;
        }

        if (pageNo == 1) {
            // A new first page replaces any request still in flight.
            compositeDisposable.clear();
            // For a first page, this ends any pending load-more and shows a blocking progress
            // dialog, which both callbacks dismiss.
            refreshLayout.finishLoadmore();
            ShowProgressDialog.show(this, null, null);
        }

        // Sends the filter codes, the range as epoch milliseconds, the page number and the page
        // size, and maps the reply through ResponseMapper.unwrap before the callback sees it.
        compositeDisposable.add(
                ApiFactory.getInquiryApi()
                        .getIncomeDetailPage(moneyType.getValue(), creditType.getValue(), startDate.getTime(),
                                endDate.getTime(), pageNo, pageSize)
                        .map(ResponseMapper::unwrap)
                        .subscribe(new RequestCallback<IncomeList>() {
                            @Override
                            public void onFailure(Throwable e) {
                                // Totals fall back to zeros. Only a failing first page puts
                                // progressBarView into its failure state; a failed later page
                                // keeps the list and pageNo unchanged, so load-more retries the
                                // same page.
                                LogUtils.e(e);
                                updateTotal();
                                refreshLayout.finishLoadmore();
                                ShowProgressDialog.dismiss();
                                if (pageNo == 1) {
                                    progressBarView.loadFail();
                                }
                            }

                            @Override
                            public void onSuccess(IncomeList incomeList) {
                                ShowProgressDialog.dismiss();
                                if (pageNo == 1) {
                                    String outcomeMoney = PriceFormat.formatSignedYuan(
                                            incomeList.getOutcomeMoney());
                                    // Gives a zero outcome a minus sign, matching the -0.00
                                    // default in updateTotal.
                                    if (TextUtils.equals(outcomeMoney, "+0.00")) {
                                        outcomeMoney = "-0.00";
                                    }
                                    totalTV.setText(Html.fromHtml(String.format(
                                            getString(R.string.total_credit),
                                            PriceFormat.formatSignedYuan(
                                                    incomeList.getIncomeMoney()),
                                            outcomeMoney)));
                                    // Only a non-empty first page advances pageNo, so an empty
                                    // result leaves the next request at page 1.
                                    if (incomeList.getList() != null && incomeList.getList()
                                            .size() > 0) {
                                        incomeDetailAdapter.setItems(incomeList.getList());
                                        pageNo++;
                                        progressBarView.loadSuccess();
                                    } else {
                                        progressBarView.loadEmptyWithoutRepeatBT("暂无数据",
                                                R.mipmap.img_defult_no_evaluation);
                                    }
                                } else {
                                    // Later pages are appended, and pageNo then names the page
                                    // after this one. Example: after pages 1 and 2 succeed, it is
                                    // 3.
                                    incomeDetailAdapter.addItems(incomeList.getList());
                                    refreshLayout.finishLoadmore();
                                    pageNo++;
                                }

                                // Load-more stays on only for a full page: 20 items enable it,
                                // while 13 items or a null list disable it.
                                refreshLayout.setEnableLoadmore(
                                        incomeList.getList() != null && incomeList.getList()
                                                .size() == pageSize);
                            }
                        }));
    }

    /**
     * 展示日期选择器
     */
    private void showDatePicker(Date date, OnTimeSelectListener onTimeSelectListener) {
        // Shows year, month and day wheels only. The selectable range runs from the fixed calendar
        // day set below up to the current moment.
        TimePickerBuilder builder = new TimePickerBuilder(this, onTimeSelectListener);
        builder.setType(new boolean[]{true, true, true, false, false, false});

        Calendar startDate = Calendar.getInstance();
        startDate.set(2017, 0, 1);
        Calendar endDate = Calendar.getInstance();
        builder.setRangDate(startDate, endDate);

        TimePickerView picker = builder.build();
        // Opens on the given date, or on now when date is null.
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.clear();
            calendar.setTime(date);
        }
        picker.setDate(calendar);
        picker.show();
    }

    /**
     * 切换金额类型
     */
    private void updateMoneyType(AccountMoneyEnum money) {
        moneyType = money;
        typeOfMoneyTV.setText(moneyType.getName());
        // Any value other than ALL gets the highlight color and the selected icon, so an active
        // filter stays visible after the panel closes.
        if (moneyType != AccountMoneyEnum.ALL) {
            typeOfMoneyTV.setTextColor(getResources().getColor(R.color.color_5aa5ff));
        } else {
            typeOfMoneyTV.setTextColor(getResources().getColor(R.color.color_1a));
        }
        setFilterIcon(typeOfMoneyTV,
                moneyType == AccountMoneyEnum.ALL ? R.mipmap.icon_more : R.mipmap.icon_more_selected);
        filterContainerFL.setVisibility(View.GONE);
    }

    /**
     * 切换积分类型
     */
    private void updateCreditType(AccountCreditEnum credit) {
        creditType = credit;
        typeOfCreditTV.setText(creditType.getName());
        // Same rule as for the money label: any value other than ALL is highlighted.
        if (creditType != AccountCreditEnum.ALL) {
            typeOfCreditTV.setTextColor(getResources().getColor(R.color.color_5aa5ff));
        } else {
            typeOfCreditTV.setTextColor(getResources().getColor(R.color.color_1a));
        }
        setFilterIcon(typeOfCreditTV,
                creditType == AccountCreditEnum.ALL ? R.mipmap.icon_more : R.mipmap.icon_more_selected);
        filterContainerFL.setVisibility(View.GONE);
    }

    private void setFilterIcon(TextView filterTV, int resId) {
        // setCompoundDrawables draws using the drawable's bounds, so those are set from its
        // minimum size first. The last call leaves the icon to the right of the text.
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        filterTV.setCompoundDrawables(drawable, null, null, null);
        filterTV.setCompoundDrawablePadding(DensityUtils.dp2px(this, 5));
        filterTV.setCompoundDrawables(null, null, drawable, null);
    }



    private void setEndDate(Date date) {
        // Keeps the field and its label in step; no reload happens here.
        endDate = date;
        endTimeTV.setText(DateUtils.formatDate(date));
    }

    private void setStartDate(Date startDate) {
        this.startDate = startDate;
        startTimeTV.setText(DateUtils.formatDate(startDate));
    }

    private void updateTotal() {
        // Zero placeholders in the same signed form that onSuccess shows.
        String income = "+0.00";
        String outcome = "-0.00";

        totalTV.setText(Html.fromHtml(
                String.format(getString(R.string.total_credit), income, outcome)));
    }

    /**
     * Re-applies the current types, which resets label colors and icons and hides
     * filterContainerFL, undoing the highlight set when a panel opens.
     */
    private void refreshFilterLabels() {
        updateMoneyType(moneyType);
        updateCreditType(creditType);
    }

    /**
     * 日期检查
     */
    private boolean checkDateRange() {

        // 86,400,000 ms make one day, and integer division of the local time gives the local day
        // number, so only whole days are compared. Example: a start at 10:00 and an end at 08:00
        // on the same local day give equal numbers and pass.
        long startDateLong = (startDate.getTime()
                + TimeZone.getDefault().getOffset(startDate.getTime())) / 86400000;
        long endDateLong = (endDate.getTime()
                + TimeZone.getDefault().getOffset(endDate.getTime())) / 86400000;

        // A start day after the end day is rejected with a toast, and no request is sent; equal
        // days pass.
        if (Long.compare(startDateLong, endDateLong) > 0) {
            ToastUtils.show(AppContextHolder.getContext(), "开始时间不能大于结束时间");
            return false;
        }

        return true;
    }

    /**
     * Load-more listener; it requests the pageNo left by the last successful reply.
     */
    private void onLoadMore(RefreshLayout refreshLayout) {
        loadData();
    }

    private void onMoneyTypeSelected(AccountMoneyEnum money) {
        // Compared before updateMoneyType overwrites moneyType; choosing the current type again
        // only closes the panel.
        boolean isEqual = money == moneyType;
        updateMoneyType(money);
        if (!isEqual) {
            pageNo = 1;
            loadData();
        }
    }

    private void onCreditTypeSelected(AccountCreditEnum credit) {
        // Same rule as for the money filter: a reload happens only when the credit type changes.
        boolean isEqual = credit == creditType;
        updateCreditType(credit);
        if (!isEqual) {
            pageNo = 1;
            loadData();
        }
    }

    /**
     * Picked dates only update the fields and labels; the query runs when nextRL is tapped.
     */
    private void onStartDatePicked(Date date, View view) {
        setStartDate(date);
    }

    private void onEndDatePicked(Date date, View view) {
        setEndDate(date);
    }

    /**
     * Posted from onViewClicked, so it runs after the adapter swap; the overlay keeps the last
     * color set.
     */
    private void applyMoneyFilterBackground() {
        filterContainerFL.setBackgroundColor(Color.WHITE);
        filterContainerFL.setBackgroundColor(0xbb000000);
    }

    private void applyCreditFilterBackground() {
        filterContainerFL.setBackgroundColor(Color.WHITE);
        filterContainerFL.setBackgroundColor(0xbb000000);

    }

    /**
     * Holds the live request subscriptions. clear() unsubscribes them but keeps the container
     * usable for later adds, which loadData relies on for each new first page.
     */
    private CompositeSubscription compositeDisposable = new CompositeSubscription();

    @Override
    public void onDestroy() {
        // Unsubscribes before super, so no reply reaches callbacks that touch views after destroy.
        compositeDisposable.clear();
        super.onDestroy();
    }
}
