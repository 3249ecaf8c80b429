/*
 * Lists the signed-in doctor's live broadcasts in a paged, pull-to-refresh list and opens a tapped
 * broadcast by its status. Every network call goes through the presenter. setLiveQuality(pageSize,
 * currentPage) asks for a page, and the rows come back in showLiveList. Tapping a row sends its
 * live id through sendLiveComment, and showLiveStarted passes the returned item to
 * handleLiveClick. currentPage is the shared paging cursor: it goes back to firstPage on resume,
 * pull-to-refresh and retry, and moves forward only when a non-empty page arrives.
 * showProtocolStatus can show a consent dialog whose confirm calls stopLive and whose cancel
 * closes the screen.
 */
package cn.ralvonia.hospital.activity;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.core.common.util.ToastUtils;
import app.hospital.adapter.LiveListAdapter;
import app.contract.LiveContract;
import app.hospital.presenter.LivePresenter;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.hospital.live.broadcast.LivingActivity;
import cn.ralvonia.hospital.model.ProtocolStatusModel;
import cn.ralvonia.hospital.widget.LivePortraitureRightProtocolDialog;

import lib.base.core.context.AppContextHolder;
import com.ralvonia.ui.widget.recyclerview.listener.OnItemClickListener;
import com.ralvonia.live.R;
import com.ralvonia.live.model.LiveModel;
import com.ralvonia.ui.window.ShowProgressDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MyLiveActivity extends BaseMVPActivity<LiveContract.LivePresenter> implements LiveContract.LiveView {

    /**
     * Extra key under which handleLiveClick puts the LiveModel when it starts LivingActivity. The
     * receiving screen must read the model with this same key.
     */
    public static final String liveBeanKey = "EXTRA_LIVEBEAN";

    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView    titleTV;

    @BindView(R.id.recyclerView)
    public RecyclerView        recyclerView;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout  refreshLayout;// 刷新
    /**
     * Created in initData around the liveList field. showLiveList appends to that list and hands
     * the same list back to the adapter.
     */
    private   LiveListAdapter               adapter;

    /**
     * Created on the first protocol status that asks for a dialog and reused after that. onDestroy
     * dismisses it and clears it.
     */
    private LivePortraitureRightProtocolDialog protocolDialog;


    // 判断使不是第一次加载数据
    private boolean firstLoad = true;

    public String[] permissions = {Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    // 分页变量
    private int firstPage = 1;   // 分页的第一页页码
    /**
     * The page number to request next. Example: after page 1 returns rows it becomes 2, so the
     * next load-more asks for page 2.
     */
    private int currentPage = 1;   //分页的当前页码
    /**
     * Sent with every request. It is also compared with the size of the returned page to decide
     * whether more pages may exist.
     */
    private int pageSize = 20;  //每页的数据量
    public List<LiveModel> liveList = new ArrayList<>();//直播列表

    @Override
    public int getLayoutId2() {
        return cn.ralvonia.hospital.R.layout.activity_my_live;
    }

    @Override
    public void showLiveStarted(LiveModel liveBean) {
        handleLiveClick(liveBean);
    }

    @Override
    public void showLiveMessage(String msg, LiveModel liveBean) {
    }

    @Override
    public void showProtocolStatus(ProtocolStatusModel protocolStatus) {
        // A status that does not ask for the dialog changes nothing on screen.
        if (protocolStatus.isDialogShow()) {
            if (protocolDialog == null) {
                protocolDialog = new LivePortraitureRightProtocolDialog(this, new LivePortraitureRightProtocolDialog.ProtocolActionListener() {
                    @Override
                    public void onConfirm() {
                        // Confirming asks the presenter to stop the live. Cancelling closes this
                        // activity rather than only the dialog.
                        presenter.stopLive();
                    }

                    @Override
                    public void onCancel() {
                        MyLiveActivity.this.finish();
                    }
                });
            }
            protocolDialog.show();
        }
    }

    /**
     * Shows a blocking progress dialog before the request. showLiveLoading dismisses it once the
     * presenter reports back.
     */
    private void requestLiveInfo(LiveModel item) {
        ShowProgressDialog.show(this, null, null);
        presenter.sendLiveComment(item.getLiveId());
    }

    //网络请求初始化直播界面
    private void loadInitialData() {
        presenter.startLive();
    }

    private void requestList(boolean isShowDialog) {
        // Only the first resume passes true. Refreshes and load-more rely on the refresh layout's
        // own indicator.
        if (isShowDialog) progressBarView.startLoading();//第一次进入的时候显示 有loading 框
        this.presenter.setLiveQuality(pageSize, currentPage);
    }

    private void onPullRefresh(RefreshLayout handler) {
        // Going back to the first page makes showLiveList clear the old rows before adding the
        // fresh ones.
        currentPage = firstPage;
        requestList(false);
    }

    private void onPullLoadMore(RefreshLayout handler) {
        // currentPage already points one past the last non-empty page, so it is sent unchanged.
        requestList(false);
    }

    private void finishRefreshing() {
        // Both indicators are ended because either a refresh or a load-more may be running.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
    }

    /**
     *  处理列表里的单个直播
     * @param item
     */
    private void handleLiveClick(LiveModel item) {
        // Status 3 opens playback when a URL exists, 0 or 1 opens the live screen, and 2 only
        // shows a toast. Any other value does nothing. Example: a status of 3 with an empty
        // playback URL logs an error and shows a toast instead of opening playback.
        if (item.getLiveStatus() == 3) {//直播状态是回放
            if (!TextUtils.isEmpty(item.getPlaybackUrl())) {
                ReliveActivity.start(this, item);
            } else {
                LogUtils.e("直播处于回放状态，但没有回放视频地址");
                ToastUtils.show(AppContextHolder.getContext(), "播放地址为空，请稍候再试。");
            }
        } else if (item.getLiveStatus() == 0
                || item.getLiveStatus() == 1) {
            Intent intent = new Intent(this, LivingActivity.class);
            intent.putExtra(liveBeanKey, item);
            startActivity(intent);
        } else if (item.getLiveStatus() == 2) {
            ToastUtils.show(this, "本次直播暂未生成回放，请稍候再试");
        }
    }

    @Override
    public void onRepeatLoad() {
        // Retry restarts from the first page with the full-screen loader, and it also repeats
        // startLive.
        currentPage = firstPage;
        requestList(true);
        presenter.startLive();
    }

    @Override
    public void hideLiveLoading() {
        finishRefreshing();
        // The no-network view replaces the screen only when the failure happens on the first page.
        // A failed load-more keeps the rows already shown.
        if (currentPage == firstPage) {
            progressBarView.noNet();
        }
    }

    @Override
    public void showLiveLoading() {
        ShowProgressDialog.dismiss();
    }

    //显示直播列表
    @Override
    public void showLiveList(List<LiveModel> liveList) {
        progressBarView.loadSuccess();
        finishRefreshing();
        // This compares with the literal 1, which equals firstPage. The list is cleared only when
        // a first-page result arrives.
        if (currentPage == 1) this.liveList.clear();
        if (liveList != null) {
            if (liveList.size() > 0) {
                this.liveList.addAll(liveList);//加份数据后，进行列表刷新
                adapter.setData(this.liveList);
                // Example: page 1 returns 20 rows, so the list holds 20 and currentPage becomes 2.
                // Page 2 then returns 7, so the list holds 27 and currentPage becomes 3.
                currentPage++;
            } else {
                if (currentPage == firstPage)
                    progressBarView.loadEmptyWithoutRepeatBT("暂无相关直播~", cn.ralvonia.hospital.R.mipmap.img_default_live);
            }
            // A full page means another page may exist. A shorter or empty page marks load-more
            // finished, so no further page is requested.
            if (liveList.size() >= pageSize) {
                refreshLayout.setLoadmoreFinished(false);
            } else {
                refreshLayout.setLoadmoreFinished(true);
            }
        } else {
            // A null result is treated like an empty one: the empty view appears only on the first
            // page.
            if (currentPage == firstPage)
                progressBarView.loadEmptyWithoutRepeatBT("暂无相关直播~", cn.ralvonia.hospital.R.mipmap.img_default_live);
        }
    }

    @Override
    public void showLiveError() {
        // On a live error, an open protocol dialog is closed so it does not stay over the screen.
        if (protocolDialog != null && protocolDialog.isShowing()) {
            protocolDialog.dismiss();
        }
    }


    /**
     * ButterKnife binds the back view to finish, so tapping it closes the activity.
     */
    @OnClick({R.id.backRL})
    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void initData() {
        // 标题
        titleTV.setText("我的直播");
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(true);
        // Both refresh gestures are routed to the paging helpers, which share currentPage.
        refreshLayout.setOnRefreshListener(handler -> {
            onPullRefresh(handler);
        });
        refreshLayout.setOnLoadmoreListener(handler -> {
            onPullLoadMore(handler);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LiveListAdapter(this, liveList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {//设置点击事件
            @Override
            public void onItemClick(View view, View view1, RecyclerView.ViewHolder holder, int position, Object data) {
                // Items without data are ignored. Any other data is cast to LiveModel.
                if (data != null) {
                    LiveModel item = (LiveModel) data;
                    requestLiveInfo(item);
                }
            }
        });
        // Only startLive is called here. The list itself is first requested from onResume.
        loadInitialData();//初始化界面信息之后，进行网络请求初始化列表
    }


    @Override
    public LiveContract.LivePresenter createPresenter() {
        return new LivePresenter(this);
    }

    @Override
    public void onDestroy() {
        // Closes a visible dialog and drops the reference before the activity is torn down.
        if (protocolDialog != null && protocolDialog.isShowing()) {
            protocolDialog.dismiss();
        }
        protocolDialog = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        //重新刷新界面
        currentPage = firstPage;
        // firstLoad makes only the first resume show the full-screen loader. Later resumes reload
        // page 1 without it.
        requestList(firstLoad);
        firstLoad = false;
    }

}
