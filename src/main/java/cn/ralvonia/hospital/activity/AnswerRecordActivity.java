/*
 * Shows a paged list of the user's answer records for one selected month, with pull-to-refresh,
 * load-more and a month picker. Requests go through ReplyPresenter, which is created in
 * onViewReady. Results come back through the ReplyListView callbacks showReplies, hideLoading,
 * showErrorText and showEmpty. currentPage is the shared cursor: actions that restart the list
 * reset it to the first page, and each non-empty page advances it, which is how showReplies knows
 * whether to clear the list. pickedDate must be set before any request, and initData does this
 * through updateDateText before its first load.
 */
package cn.ralvonia.hospital.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.adapter.AnswerRecordAdapter;
import cn.ralvonia.hospital.model.ReplyListBean;
import cn.ralvonia.hospital.widget.ProgressBarView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import cn.ralvonia.api.utils.DateUtils;
import app.contract.ReplyListContract;
import app.hospital.presenter.ReplyPresenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AnswerRecordActivity extends BaseActivity implements ReplyListContract.ReplyListView {


    @BindView(R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.nextTV)
    public TextView nextTV;
    @BindView(R.id.dateTV)
    public TextView dateTV;
    @BindView(R.id.answerNumTV)
    public TextView answerNumTV;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.pickTimeLL)
    public View pickTimeLL;
    @BindView(R.id.progressContainerFL)
    public FrameLayout progressContainerFL;

    // index of the first page
    private int pageNum = 1;
    /**
     * Besides sizing each request, pageSize decides whether more pages remain: a page shorter than
     * it ends load-more.
     */
    private int pageSize = 10;
    /**
     * The next page to request. When it equals pageNum, the next response replaces the list
     * instead of appending to it.
     */
    private int currentPage = 1;
    private ReplyPresenter presenter;
    /**
     * Accumulates every loaded page, and the same list is handed to the adapter again after each
     * change.
     */
    private List<ReplyListBean> replyList = new ArrayList<>();
    private AnswerRecordAdapter answerAdapter;
    /**
     * The month whose records are requested; it is sent as epoch milliseconds in text form.
     */
    private Date pickedDate;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_answer_record;
    }

    @Override
    public void onViewReady() {
        this.presenter = new ReplyPresenter(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleTV.setText(R.string.answer_record);
        nextTV.setText("去抢答");
        updateDateText(new Date());


        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh starts again from the first page. Load-more below keeps currentPage,
                // which already points past the last page shown.
                currentPage = pageNum;
                requestReplies(false, false);
            }
        });
        refreshLayout.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                requestReplies(false, false);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        answerAdapter = new AnswerRecordAdapter();
        recyclerView.setAdapter(answerAdapter);

        requestReplies(true, false);
    }

    @Override
    public void onRestart() {
        // Returning to this screen reloads from page 1 without the loading state.
        super.onRestart();
        currentPage = 1;
        requestReplies(false, false);
    }

    @OnClick(value = {R.id.nextRL, R.id.backRL, R.id.pickTimeLL})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.nextRL:
                BbsHomeActivity.start(0);
                break;
            case R.id.backRL:
                finish();
                break;
            case R.id.pickTimeLL:
                // The picker opens at the month already selected and reports the choice through
                // onDatePicked.
                showDatePicker(pickedDate, this::onDatePicked);
                break;
            default:
                break;
        }
    }

    @Override
    public void showErrorText(String text) {
        answerNumTV.setText("回答数：" + text);
    }

    @Override
    public void showEmpty() {
        answerNumTV.setText("");
    }

    /**
     * isCanButRefresh only controls the loading state; isAlert is passed to the presenter
     * unchanged.
     */
    private void requestReplies(boolean isCanButRefresh, boolean isAlert) {
        if (isCanButRefresh) {
            progressBarView.startLoading();
        }
        presenter.loadReplies(String.valueOf(pickedDate.getTime()), pageSize, currentPage, isAlert);
    }

    @Override
    public void onRepeatLoad() {
        currentPage = pageNum;
        requestReplies(true, false);
    }

    /**
     * A new month restarts at page 1, so the list is cleared when the response arrives.
     */
    private void onDatePicked(Date date, View v) {
        updateDateText(date);
        currentPage = 1;
        requestReplies(false, true);
    }

    /**
     * The refresh and load-more indicators stop in every case. The fail state is shown only for a
     * first-page request, so a failed later page leaves the loaded rows visible.
     */
    @Override
    public void hideLoading() {
        finishRefreshing();
        if (currentPage == pageNum) {
            progressBarView.loadFail();
        }
    }

    private void finishRefreshing() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
    }

    /**
     * Example with pageSize 10: a first page of 10 clears replyList, appends 10, moves currentPage
     * to 2 and keeps load-more open. A following page of 4 appends, moves currentPage to 3 and
     * marks load-more finished. An empty or null first page shows the empty state, while an empty
     * later page only finishes load-more.
     */
    @Override
    public void showReplies(List<ReplyListBean> list) {
        progressBarView.loadSuccess();
        finishRefreshing();
        if (currentPage == pageNum) {
            replyList.clear();
            answerAdapter.setItems(replyList);
        }
        if (list != null) {
            if (list.size() > 0) {
                replyList.addAll(list);
                answerAdapter.setItems(replyList);
                currentPage++;
            } else {
                if (currentPage == pageNum) {
                    progressBarView.loadEmptyWithoutRepeatBT("您还没有回答记录哦", null, R.mipmap.reply_img_no_chat);
                }
            }

            if (list.size() >= pageSize) {
                refreshLayout.setLoadmoreFinished(false);
            } else {
                refreshLayout.setLoadmoreFinished(true);
            }
        } else {
            if (currentPage == pageNum) {
                progressBarView.loadEmptyWithoutRepeatBT("您还没有回答记录哦", null, R.mipmap.reply_img_no_chat);
            }
        }
    }

    /**
     * Places the progress view inside progressContainerFL, filling it, non-clickable and disabled.
     * It also registers the activity for the retry callback, onRepeatLoad.
     */
    @Override
    public void addProgressBarView() {
        progressBarView = new ProgressBarView(this);
        progressBarView.setClickable(false);
        progressBarView.setEnabled(false);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        progressContainerFL.addView(progressBarView, layoutParams);
        progressBarView.setRepeatLoadDataListener(this);
    }

    /**
     * Stores the date for later requests and labels it by month. For the current month, a fixed
     * text is shown instead of the formatted value.
     */
    private void updateDateText(Date date) {
        this.pickedDate = date;
        String showDate = DateUtils.format(date, "yyyy年MM月");
        String nowDate = DateUtils.format(new Date(), "yyyy年MM月");
        dateTV.setText(nowDate.equals(showDate) ? "本月" : showDate);
    }

    /**
     * The range runs from a fixed start month up to now. When a default date is given, the
     * calendar is cleared and set to that date; otherwise the picker opens at the current time.
     */
    private void showDatePicker(Date defaultDate, OnTimeSelectListener listener) {
        TimePickerBuilder builder = new TimePickerBuilder(this, listener);
        // year and month only
        builder.setType(new boolean[]{true, true, false, false, false, false});
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.set(2017, 0, 1);
        builder.setRangeDate(startCalendar, Calendar.getInstance());

        TimePickerView pickerView = builder.build();
        Calendar selectedDate = Calendar.getInstance();
        if (defaultDate != null) {
            selectedDate.clear();
            selectedDate.setTime(defaultDate);
        }
        pickerView.setDate(selectedDate);
        pickerView.show();
    }
}
