/*
 * Shows a patient's past consultation records as a paged list with pull-to-refresh and load-more.
 * The patient id comes from the launch intent and the shown name from the conversation cache. The
 * presenter fetches pages of PAGE_SIZE and calls back into showAidHistory or showAidError.
 * pageIndex is the shared cursor: refresh and retry reset it to the first page, and a full page
 * advances it. The first page replaces the adapter data while later pages append. Tapping a record
 * opens its chat history by the record's id.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.database.entity.PatientInfoEntity;
import cn.ralvonia.hospital.model.AidHistory;

import com.ralvonia.ui.widget.JkFooter;
import com.ralvonia.ui.widget.JkHeader;
import com.ralvonia.ui.window.ShowProgressDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.common.util.NetworkUtils;
import app.hospital.presenter.AidHistoryPresenter;
import app.hospital.common.ConversationCache;
import app.hospital.adapter.PatientChatRecordAdapter;
import app.contract.EndedAskListContract;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import java.util.ArrayList;
import java.util.List;

public class ChatRecordActivity extends BaseActivity implements EndedAskListContract.AidHistoryView {

    private final static int FIRST_PAGE = 1;
    private static final String EXTRA_PATIENT_ID = "PATIENT_ID";
    @BindView(R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.pullDownSRL)
    public SmartRefreshLayout pullDownSRL;
    @BindView(R.id.chatRecordRV)
    public RecyclerView chatRecordRV;


    /**
     * Page to request next. It starts at FIRST_PAGE and moves up by one only after a full page
     * arrives.
     */
    private int pageIndex = 1;
    /**
     * Also the end-of-data test: a reply shorter than this turns load-more off.
     */
    private final int PAGE_SIZE = 20;
    private AidHistoryPresenter presenter;
    private String patientId;
    private PatientChatRecordAdapter adapter;

    @Override
    public int getLayoutResId() {
        loadingFlag = true;
        return R.layout.activity_chat_record;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        patientId = getIntent().getStringExtra(EXTRA_PATIENT_ID);
        presenter = new AidHistoryPresenter(this);
        titleTV.setText("聊天记录");
        String patientName = "";
        // The patient's note wins over the name. With no cache, no entry, or both empty, the
        // adapter gets an empty name.
        if (null != ConversationCache.patientInfoCache) {
            PatientInfoEntity patientInfoEntity = ConversationCache.patientInfoCache.get(patientId);
            if (null != patientInfoEntity) {
                if (!TextUtils.isEmpty(patientInfoEntity.getPatientNote())) {
                    patientName = patientInfoEntity.getPatientNote();
                } else if (!TextUtils.isEmpty(patientInfoEntity.getPatientName())) {
                    patientName = patientInfoEntity.getPatientName();
                }
            }
        }
        chatRecordRV.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PatientChatRecordAdapter(this, new ArrayList<>(), patientName) {
            @Override
            public void onHistoryClicked(AidHistory aidHistory) {
                DoctorChatHistoryActivity.start(ChatRecordActivity.this, String.valueOf(aidHistory.getId()));
            }
        };
        chatRecordRV.setAdapter(adapter);
        pullDownSRL.setRefreshHeader(new JkHeader(this).setSpinnerStyle(SpinnerStyle.Translate));
        pullDownSRL.setRefreshFooter(new JkFooter(this).setSpinnerStyle(SpinnerStyle.Translate));
        pullDownSRL.setEnableRefresh(true);
        pullDownSRL.setEnableLoadmore(true);
        pullDownSRL.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
        pullDownSRL.setOnLoadmoreListener(refreshLayout -> onLoadMore(refreshLayout));
        // The loading view's retry starts again from the first page and shows the full loading
        // view.
        progressBarView.setRepeatLoadDataListener(() -> reload());
        pageIndex = FIRST_PAGE;
        loadData(true);
    }

    private void loadData(boolean showListLoading) {
        // When offline the request is skipped. Any running refresh or load-more spinner is closed
        // so it does not hang, and the no-network view is shown.
        if (NetworkUtils.isConnected(activity)) {
            if (showListLoading) {
                progressBarView.startLoading();
            }
            // Page size and index are sent as strings, e.g. "20" and "1" for the first request.
            presenter.submitAidRequest(patientId, PAGE_SIZE + "", pageIndex + "");
        } else {
            if (pullDownSRL.isRefreshing()) {
                pullDownSRL.finishRefresh();
            }
            if (pullDownSRL.isLoading()) {
                pullDownSRL.finishLoadmore();
            }
            progressBarView.noNet();
        }
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = FIRST_PAGE;
        loadData(false);
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        // Leaves pageIndex as it is, because showAidHistory already advanced it after the last
        // full page.
        loadData(false);
    }

    private void reload() {
        pageIndex = FIRST_PAGE;
        loadData(true);
    }

    @OnClick(R.id.backRL)
    @SensorsDataInstrumented
    public void onClick(View v) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void hideProgress() {
        ShowProgressDialog.dismiss();
    }

    @Override
    public void showProgress(String content) {
        ShowProgressDialog.show(activity, content, "");
    }

    @Override
    public void showAidHistory(List<AidHistory> aidHistoryList) {
        if (pullDownSRL.isRefreshing()) {
            pullDownSRL.finishRefresh();
        }
        if (pullDownSRL.isLoading()) {
            pullDownSRL.finishLoadmore();
        }
        // A null reply is treated as an empty page.
        if (aidHistoryList == null) {
            aidHistoryList = new ArrayList<>();
        }
        // pageIndex still holds the number of the page just received, so page 1 replaces the list
        // and later pages append.
        if (pageIndex == FIRST_PAGE) {
            adapter.replaceHistories(aidHistoryList);
        } else {
            adapter.addHistories(aidHistoryList);
        }
        // The empty state is judged on all loaded records, not on this page alone.
        if (adapter.getData() == null || adapter.getData().size() <= 0) {
            progressBarView.loadEmptyWithoutRepeatBT("暂无聊天记录", R.mipmap.im_img_no_chat);
        } else {
            progressBarView.loadSuccess();
        }
        // E.g. 20 records on page 1 move pageIndex to 2 and keep load-more on. 7 records leave
        // pageIndex unchanged and turn load-more off.
        if (aidHistoryList.size() < PAGE_SIZE) {
            pullDownSRL.setEnableLoadmore(false);
        } else {
            pageIndex++;
            pullDownSRL.setEnableLoadmore(true);
        }
    }

    @Override
    public void showAidError(String message) {
        if (pullDownSRL.isRefreshing()) {
            pullDownSRL.finishRefresh();
        }
        if (pullDownSRL.isLoading()) {
            pullDownSRL.finishLoadmore();
        }
        // Only a first-page failure replaces the list with the fail view. A failed later page
        // keeps what is shown and leaves pageIndex unchanged, so the next load-more asks for the
        // same page.
        if (pageIndex == FIRST_PAGE) {
            progressBarView.loadFail();
        }
    }

    public static void start(Activity activity, String patientId) {
        Intent intent = new Intent(activity, ChatRecordActivity.class);
        intent.putExtra(EXTRA_PATIENT_ID, patientId);
        activity.startActivity(intent);
    }

}
