/*
 * Lists message groups from MessageGroupPresenterImpl in a pull-to-refresh list, offers a link to
 * the message settings screen, and can show an update dialog once on entry. initData reads the
 * update flag, and initViews builds the list and starts the first load. Later loads come from
 * pull-to-refresh, onRestart and onRepeatLoad. Each load goes through presenter.setNotifyEnabled,
 * and the presenter then drives the view through showGroups, showMessage and the refresh-state
 * callbacks.
 */
package cn.ralvonia.hospital.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.adapter.MessageCenterAdapter;
import cn.ralvonia.hospital.database.entity.MessageGroup;
import cn.ralvonia.hospital.push.PushRouter;

import com.ralvonia.live.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.hospital.presenter.MessageGroupPresenterImpl;
import app.contract.MessageGroupContract;

import app.core.common.util.DensityUtils;
import app.core.common.util.ToastUtils;
import com.common.ui.widget.decoration.HospitalItemDecoration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

public class MessageCenterActivity extends BaseMVPActivity<MessageGroupPresenterImpl> implements MessageGroupContract.MessageGroupView {

    /**
     * Intent key for the update-dialog flag; a missing extra reads as false.
     */
    private static final String EXTRA_SHOW_UPDATE = "SHOW_UPDATE";
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.nextTV)
    public TextView nextTV;
    @BindView(cn.ralvonia.hospital.R.id.recyclerView)
    public RecyclerView recyclerView;

    /**
     * Created in initViews and filled by showGroups.
     */
    private MessageCenterAdapter adapter;
    //是否展示升级弹窗
    private boolean showUpdate;

    @Override
    public int getLayoutId2() {
        return cn.ralvonia.hospital.R.layout.activity_message_center;
    }

    @Override
    public void initData() {
        showUpdate = getIntent().getBooleanExtra(EXTRA_SHOW_UPDATE, false);
    }

    @Override
    public void initViews() {
        titleTV.setText("消息中心");
        nextTV.setText("设置");
        adapter = new MessageCenterAdapter();
        // Load-more is switched off here; the presenter can turn it on later through
        // setLoadMoreEnabled.
        setupRefresh();
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new HospitalItemDecoration(activity, 0, DensityUtils.dp2px(activity, 0.5f), ContextCompat.getColor(activity, cn.ralvonia.hospital.R.color.line_bg)));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        // The first load passes true.
        loadMessages(true);
    }

    /**
     * Hands the showProgress flag to presenter.setNotifyEnabled: true for the first load and
     * onRepeatLoad, false for pull-to-refresh and onRestart.
     */
    private void loadMessages(boolean showProgress) {
        presenter.setNotifyEnabled(showProgress);
    }

    private void setupRefresh() {
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(refreshHandler -> onRefreshRequested(refreshHandler));
    }

    /**
     * The handler is unused; the presenter ends the refresh animation through finishRefresh.
     */
    private void onRefreshRequested(RefreshLayout refreshHandler) {
        loadMessages(false);
    }

    public static void start(Context context) {
        startWithUpdate(context, false);
    }

    public static void startWithUpdate(Context context, boolean showUpdate) {
        Intent intent = new Intent(context, MessageCenterActivity.class);
        // NEW_TASK lets a non-Activity context, such as an application context, start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_SHOW_UPDATE, showUpdate);
        context.startActivity(intent);
    }

    @OnClick({R.id.backRL, R.id.nextTV})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backRL:
                finish();
                break;
            case R.id.nextTV:
                startActivity(new Intent(activity, MessageCenterSettingActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Reloads quietly whenever the user returns, for example from the settings screen.
        loadMessages(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is cleared after the dialog is shown, so later onStart calls, such as after
        // returning from settings, do not show it again.
        if (showUpdate) {
            PushRouter.showUpdateDialog(this);
            showUpdate = false;
        }
    }

    @Override
    public MessageGroupPresenterImpl createPresenter() {
        return new MessageGroupPresenterImpl(this);
    }

    @Override
    public void showGroups(List<MessageGroup> groups) {
        adapter.setItems(groups);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.show(activity, msg);
    }

    @Override
    public void setNoMoreData(boolean finished) {
        refreshLayout.setLoadmoreFinished(finished);
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        refreshLayout.setEnableLoadmore(enabled);
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        refreshLayout.setEnableRefresh(enabled);
    }

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void resetRefresh() {
        // Ends a load-more animation through finishLoadmore; the pull-to-refresh animation is
        // ended by finishRefresh.
        refreshLayout.finishLoadmore();
    }

    @Override
    public void onRepeatLoad() {
        loadMessages(true);
    }

}
