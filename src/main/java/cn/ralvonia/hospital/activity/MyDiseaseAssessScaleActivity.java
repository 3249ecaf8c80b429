/*
 * Lists the doctor's disease assessment scales page by page through ScalePresenter. loadScales is
 * called with a page size of 20 and the current page, and results arrive in showScales or
 * showEmpty. A tap on a scale not of status 2 opens SendDiseaseScaleActivity for the ask id this
 * screen was launched with, and its RESULT_OK closes this screen with the same result. A long
 * press asks for confirmation, records the scale id under its row position in pendingDeletes, and
 * asks the presenter to delete. onScaleSelected then removes the row, looked up by that id.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvonia.ui.widget.recyclerview.listener.OnItemClickListener;
import com.ralvonia.ui.widget.recyclerview.listener.OnItemLongClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.contract.ScaleListContract;
import app.hospital.adapter.MyDiseaseScaleAdapter;
import app.hospital.presenter.ScalePresenter;
import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.MyDiseaseAssessScaleModel;
import lib.base.core.context.AppContextHolder;

/**
 * 我的疾病评估量表: the doctor's own scales, paged; a tap opens the send screen for this ask, a long
 * press removes the scale from the list. Sending one closes this screen with RESULT_OK.
 */
public class MyDiseaseAssessScaleActivity extends BaseMVPActivity<ScalePresenter>
        implements ScaleListContract.ScaleListView, OnRefreshLoadmoreListener, OnItemClickListener, OnItemLongClickListener {

    /**
     * Extra key carrying the ask id from launch to initData.
     */
    private static final String EXTRA_ASK_ID = "extra_ask_id";
    /**
     * Request code that onActivityResult matches to the send screen's answer.
     */
    private static final int REQUEST_SEND_SCALE = 1201;
    private static final int FIRST_PAGE = 1;
    private static final int PAGE_SIZE = 20;

    /**
     * Rows handed to the adapter; the activity also reads this list for position bounds, the empty
     * view and scale ids.
     */
    private final List<MyDiseaseAssessScaleModel> scales = new ArrayList<>();
    /**
     * Maps row position to the scale id of each delete that was confirmed but not yet reported
     * back, so onScaleSelected can find the row by id if the list changed in the meantime.
     */
    private final Map<Integer, String> pendingDeletes = new HashMap<>();
    private MyDiseaseScaleAdapter scaleAdapter;
    private SmartRefreshLayout scaleSRL;
    private LinearLayout llScaleEmpty;
    private String askId;
    /**
     * Page being loaded, starting at 1; onRefresh resets it, and onLoadmore advances it before the
     * request.
     */
    private int pageIndex = FIRST_PAGE;

    /**
     * 打开我的量表, 选中的量表发给 askId 这次问诊的患者
     */
    public static void launch(Activity activity, String askId) {
        // Started with plain startActivity; the ask id is read back in initData.
        Intent intent = new Intent(AppContextHolder.getAppContext(), MyDiseaseAssessScaleActivity.class);
        intent.putExtra(EXTRA_ASK_ID, askId);
        activity.startActivity(intent);
    }

    @Override
    public ScalePresenter createPresenter() {
        return new ScalePresenter(this);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.activity_my_disease_assess_scale;
    }

    @Override
    public void initData() {
        askId = getIntent().getStringExtra(EXTRA_ASK_ID);
        ((TextView) findViewById(R.id.titleTV)).setText("我的疾病评估量表");
        findViewById(R.id.backRL).setOnClickListener(v -> finish());
        llScaleEmpty = findViewById(R.id.llScaleEmpty);
        scaleSRL = findViewById(R.id.myScaleSRL);
        scaleSRL.setOnRefreshLoadmoreListener(this);

        RecyclerView scaleRV = findViewById(R.id.myScaleRV);
        scaleAdapter = new MyDiseaseScaleAdapter(this, scales);
        scaleAdapter.setOnItemClickListener(this);
        scaleAdapter.setOnItemLongClickListener(this);
        scaleRV.setLayoutManager(new LinearLayoutManager(this));
        scaleRV.setAdapter(scaleAdapter);

        // The first page loads as soon as the views exist; pageIndex is still 1 here.
        presenter.loadScales(PAGE_SIZE, pageIndex);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // A refresh goes back to page 1, which showScales treats as a replacement of all rows.
        pageIndex = FIRST_PAGE;
        presenter.loadScales(PAGE_SIZE, pageIndex);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        pageIndex++;
        presenter.loadScales(PAGE_SIZE, pageIndex);
    }

    @Override
    public void showEmpty() {
        // Both the refresh and load-more indicators are stopped, whichever gesture started the
        // request.
        finishRefreshing();
        // The empty view appears only when page 1 has nothing and no rows are held; an empty later
        // page leaves the rows shown.
        if (pageIndex == FIRST_PAGE && scales.isEmpty()) {
            llScaleEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showScales(List<? extends MyDiseaseAssessScaleModel> pageScales) {
        finishRefreshing();
        // The first page replaces the rows, later pages append; a short page ends load-more.
        if (pageIndex == FIRST_PAGE) {
            scales.clear();
        }
        scales.addAll(pageScales);
        scaleAdapter.notifyDataSetChanged();
        llScaleEmpty.setVisibility(scales.isEmpty() ? View.VISIBLE : View.GONE);
        // Example: with 20 per page, a page of 20 leaves load-more on, and a page of 13 turns it
        // off.
        scaleSRL.setEnableLoadmore(pageScales.size() == PAGE_SIZE);
    }

    @Override
    public void onScaleSelected(int position) {
        // The removed scale leaves the list.
        String deletedId = pendingDeletes.remove(position);
        if (deletedId != null) {
            position = -1;
            for (int i = 0; i < scales.size(); i++) {
                if (deletedId.equals(scales.get(i).getScaleId())) {
                    position = i;
                    break;
                }
            }
        }
        // Out-of-range positions, including -1 from a failed search, remove nothing.
        if (position >= 0 && position < scales.size()) {
            scaleAdapter.removeItem(position);
        }
        llScaleEmpty.setVisibility(scales.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(View parent, View view, RecyclerView.ViewHolder holder, int position, Object data) {
        // Positions outside the current rows are ignored.
        if (position < 0 || position >= scales.size()) {
            return;
        }
        MyDiseaseAssessScaleModel scale = scales.get(position);
        // A scale of status 2 is shown greyed out and is not sent.
        if (scale.getStatus() == 2) {
            return;
        }
        // Started for a result, so onActivityResult sees whether the scale was sent.
        SendDiseaseScaleActivity.launch(this, REQUEST_SEND_SCALE, askId, scale.getScaleId(), scale.getTitle());
    }

    @Override
    public boolean onItemLongClick(View parent, View view, RecyclerView.ViewHolder holder, int position, Object data) {
        // Returns false for an out-of-range press; otherwise the press is reported handled whether
        // or not the delete is confirmed.
        if (position < 0 || position >= scales.size()) {
            return false;
        }
        final String scaleId = scales.get(position).getScaleId();
        new AlertDialog.Builder(this)
                .setMessage("确定删除该量表？")
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", (dialog, which) -> {
                    // Cancel does nothing; only a confirmed delete is recorded and sent, using the
                    // id read at press time.
                    pendingDeletes.put(position, scaleId);
                    presenter.deleteScale(position, scaleId);
                })
                .show();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A sent scale ends the choice.
        if (requestCode == REQUEST_SEND_SCALE && resultCode == RESULT_OK) {
            // The result goes to whoever started this screen, and the list then closes.
            setResult(RESULT_OK);
            finish();
        }
    }

    private void finishRefreshing() {
        scaleSRL.finishRefresh();
        scaleSRL.finishLoadmore();
    }
}
