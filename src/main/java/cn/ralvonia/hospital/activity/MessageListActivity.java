/*
 * Shows a paged list of messages for one group code. start marks the group read and launches the
 * screen from the application context with the group code and title as extras. createPresenter
 * picks the presenter from the group code. initViews reads the title and calls openMessage, and
 * initData wires up the refresh layout, recycler view and adapter, then requests the first load
 * with setMessageFilter(true). The presenter sends data back through showMessages, which replaces
 * the list, or appendMessages, which adds to it. It also drives the refresh and load-more state
 * through the set, reset and finish methods.
 */
package cn.ralvonia.hospital.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.adapter.MessageListAdapter;
import cn.ralvonia.hospital.database.entity.Message;

import com.ralvonia.live.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import app.hospital.common.EventTracker;
import app.contract.MessageListContract;
import app.clinic.message.MessageRepository;
import app.hospital.presenter.MessageListPresenterImpl;
import app.hospital.presenter.SimplePagedPresenter;

import lib.base.core.context.AppContextHolder;
import app.core.common.util.DensityUtils;
import com.common.ui.widget.decoration.HospitalItemDecoration;

import java.util.List;

/**
 * 消息列表页面
 * 根据EXTRA_GROUP_CODE分组
 */
public class MessageListActivity
        extends BaseMVPActivity<MessageListContract.MessageListPresenter>
        implements MessageListContract.MessageListView {

    /**
     * This default is used until initViews replaces it with the intent's title extra, and initData
     * writes the current value into titleTV.
     */
    private String title = "消息中心";

    public static final String EXTRA_GROUP_CODE_KEY = "EXTRA_GROUP_CODE";
    public static final String EXTRA_TITLE_KEY = "EXTRA_TITLE";


    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;

    @BindView(cn.ralvonia.hospital.R.id.recyclerView)
    public RecyclerView recyclerView;

    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;

    private MessageListAdapter adapter;

    /**
     * Marks the group read before the screen opens. Because the application context is not an
     * Activity, FLAG_ACTIVITY_NEW_TASK is always added.
     */
    public static void start(String groupCode, String title) {
        MessageRepository.markGroupRead(groupCode);
        Context context = AppContextHolder.getContext();
        Intent intent = new Intent(context, MessageListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_GROUP_CODE_KEY, groupCode);
        intent.putExtra(EXTRA_TITLE_KEY, title);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId2() {
        return cn.ralvonia.hospital.R.layout.activity_message_list;
    }

    @Override
    public void initData() {
        titleTV.setText(title);

        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setEnableRefresh(true);
        // Pull-to-refresh calls setMessageFilter(false), and load-more calls refreshMessages.
        refreshLayout.setOnRefreshListener(this::onRefreshRequested);
        refreshLayout.setOnLoadmoreListener(this::onLoadMoreRequested);

        adapter = new MessageListAdapter();
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Draws a divider whose height is 0.5dp converted to pixels for this screen's density, in
        // the line_bg colour.
        recyclerView.addItemDecoration(new HospitalItemDecoration(activity,
                0,
                DensityUtils.dp2px(activity, 0.5f),
                ContextCompat.getColor(activity, cn.ralvonia.hospital.R.color.line_bg)));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        adapter.setListener(this::onMessageClicked);

        // The first load passes true, while pull-to-refresh and retry pass false.
        presenter.setMessageFilter(true);

        // The progress view's retry action goes to onRepeatLoad.
        progressBarView.setRepeatLoadDataListener(this::onRepeatLoad);
    }

    private void onRefreshRequested(RefreshLayout refreshLayout) {
        presenter.setMessageFilter(false);
    }

    private void onLoadMoreRequested(RefreshLayout refreshLayout) {
        presenter.refreshMessages();
    }

    private void onMessageClicked(Message message) {
        // This event is recorded on every click, even with a null message. The title event and
        // deleteMessage happen only for a non-null message.
        EventTracker.trackMessageCenterClick("CheckNow_a", "立即查看");
        if (message != null) {
            EventTracker.trackMessageCenterClick("NewsTitle_a", message.getTitle());
            presenter.deleteMessage(message);
        }
    }

    @Override
    public MessageListContract.MessageListPresenter createPresenter() {
        // Chosen from the group code in the intent: the person-info group gets
        // SimplePagedPresenter, others get MessageListPresenterImpl with that code.
        if (MessageRepository.isPersonInfoGroup(getIntent().getStringExtra(EXTRA_GROUP_CODE_KEY))) {
            return new SimplePagedPresenter(this);
        }
        // getStringExtra returns null when the extra is missing, and that null is passed as-is
        // both to isPersonInfoGroup and to this constructor.
        return new MessageListPresenterImpl(this, getIntent().getStringExtra(EXTRA_GROUP_CODE_KEY));
    }

    @Override
    public void appendMessages(List<Message> messages) {
        adapter.addItems(messages);
    }

    @Override
    public void showMessages(List<Message> messages) {
        adapter.setItems(messages);
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        refreshLayout.setEnableRefresh(enabled);
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        refreshLayout.setEnableLoadmore(enabled);
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        // true marks the end of the data so load-more stops triggering, and false allows it again.
        refreshLayout.setLoadmoreFinished(noMoreData);
    }

    @Override
    public void resetRefresh() {
        // Ends the load-more animation, while finishRefresh below ends the pull-to-refresh
        // animation.
        refreshLayout.finishLoadmore();
    }

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    /**
     * A retry takes the same path as pull-to-refresh.
     */
    public void onRepeatLoad() {
        presenter.setMessageFilter(false);
    }

    @Override
    public void initViews() {
        title = getIntent().getStringExtra(EXTRA_TITLE_KEY);
        // The presenter must already exist when this runs, because openMessage is called on it
        // with the intent's group code, which may be null.
        presenter.openMessage(getIntent().getStringExtra(EXTRA_GROUP_CODE_KEY));
    }

    @Override
    @OnClick(R.id.backRL)
    public void finish() {
        super.finish();
    }
}
