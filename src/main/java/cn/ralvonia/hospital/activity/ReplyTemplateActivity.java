/*
 * Shows reply templates in a pull-to-refresh list and lets the user pick one, add or edit one in
 * EditReplyTemplateActivity, or select several and delete them in a batch. Loading goes through
 * DoctorApi.listAsk and deletion through DoctorApi.deleteAskBatch. Both answers come back to
 * onSuccess or onError, which dispatch on the endpoint, close any progress dialog or refresh
 * indicator and redraw the list. Two separate states drive the screen: isEditMode, read from the
 * launch intent, decides what tapping a row does, while the text of nextTV, toggled between "编辑"
 * and "取消", records whether the checkbox delete bar is showing. A successful delete and a
 * successful edit both end in a reload rather than a local change.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.ReplyTemplate;
import cn.ralvonia.hospital.model.ReplyTemplateSendData;
import cn.ralvonia.hospital.widget.ConfirmDialog;

import app.core.common.util.DensityUtils;
import app.core.common.util.NetworkUtils;
import app.core.common.util.ToastUtils;
import app.hospital.adapter.ReplyTemplateAdapter;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.hospital.ui.ReplyTemplateResultAction;

import com.ralvonia.ui.widget.AutoShadeButton;
import com.ralvonia.ui.window.ShowProgressDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReplyTemplateActivity
        extends BaseActivity
        implements RequestListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Boolean extra; when true, tapping a row opens the editor instead of returning the reply.
     */
    public static final String EXTRA_EDIT = "EDIT";

    /**
     * Result extra carrying the chosen template's content back to the caller of start.
     */
    public static final String EXTRA_REPLY = "REPLY";

    @BindView(R.id.addTemplateBT)
    public AutoShadeButton addTemplateBT;

    @BindView(R.id.allselectCB)
    public CheckBox allselectCB;

    @BindView(R.id.deleteBT)
    public Button deleteBT;

    @BindView(R.id.deleteLL)
    public LinearLayout deleteLL;

    @BindView(com.ralvonia.live.R.id.nextTV)
    public TextView nextTV;

    @BindView(R.id.noTemplateLL)
    public LinearLayout noTemplateLL;

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    @BindView(com.ralvonia.live.R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;

    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;

    /**
     * Set from the launch intent in onViewReady; it only selects which row listener initData
     * installs, not whether the delete bar shows.
     */
    private boolean isEditMode;

    private ReplyTemplateAdapter adapter;

    /**
     * One request code is shared by adding and editing, so onActivityResult reloads after either
     * one succeeds.
     */
    public static final int REQUEST_EDIT_TEMPLATE = 100;

    /**
     * Used when the server returns an empty list or null. The adapter gets that value as is, the
     * Edit label is hidden so list editing cannot start, and the add button returns with the 64dp
     * margin it needs.
     */
    private void showEmptyState(List<ReplyTemplate> templates) {
        nextTV.setVisibility(View.GONE);
        setTemplates(templates);
        noTemplateLL.setVisibility(View.VISIBLE);
        setBottomMargin(64);
        deleteLL.setVisibility(View.GONE);
        addTemplateBT.setVisibility(View.VISIBLE);
    }

    private void setTemplates(List<ReplyTemplate> templates) {
        adapter.setData(templates);
        adapter.notifyDataChanged();
    }

    /**
     * The progress dialog shown here is closed in onSuccess or onError, whichever the batch delete
     * ends in.
     */
    private void showDeleteConfirm(List<Long> ids, List<Long> templateIds) {
        new ConfirmDialog(activity, "确认删除快捷回复？", "取消", "确认") {
            @Override
            public void onOk(Dialog dialog) {
                dialog.dismiss();
                ShowProgressDialog.show(ReplyTemplateActivity.this, "", "", false);
                DoctorApi.deleteAskBatch(ids, templateIds, ReplyTemplateActivity.this);
            }
        }.show();
    }

    /**
     * Called after a single row's checkbox changes. allChecked is true only if no row is
     * unchecked, so an empty list also leaves it true. count feeds the label: 2 of 3 rows checked
     * gives an unchecked select-all box and an enabled "删除(2)". The setChecked call here is not a
     * press, so onCheckedChanged does not turn it into a select-all.
     */
    private void updateSelectState() {
        boolean allChecked = true;
        for (ReplyTemplate replyTemplate : adapter.getData()) {
            if (!replyTemplate.isChecked()) {
                allChecked = false;
                break;
            }
        }
        int count = 0;
        List<ReplyTemplate> list = adapter.getData();
        for (ReplyTemplate template : list) {
            if (template.isChecked()) {
                count++;
            }
        }
        allselectCB.setChecked(allChecked);
        if (count > 0) {
            deleteBT.setText(String.format("删除(%s)", count + ""));
            deleteBT.setEnabled(true);
        } else {
            deleteBT.setText("删除(0)");
            deleteBT.setEnabled(false);
        }
    }


    /**
     * Static hooks called by the adapter listeners built in initData.
     */
    public static void editTemplateFrom(ReplyTemplateActivity activity, ReplyTemplate template) {
        activity.startEditTemplate(template);
    }

    public static void refreshSelectState(ReplyTemplateActivity activity) {
        activity.updateSelectState();
    }

    /**
     * Moves the progress view's bottom edge, given in dp and converted to pixels: 64 while the add
     * button is visible, 0 while the delete bar replaces it. The cast requires the progress view's
     * layout params to be FrameLayout ones.
     */
    private void setBottomMargin(int margin) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) progressBarView.getLayoutParams();
        lp.bottomMargin = DensityUtils.dp2px(ReplyTemplateActivity.this, margin);
        progressBarView.setLayoutParams(lp);
    }

    /**
     * Nothing happens on an empty or null list, so the delete label is left as it was.
     */
    private void selectAll(boolean isSelect) {
        List<ReplyTemplate> templates = adapter.getData();
        if (templates == null || templates.size() == 0) {
            return;
        }

        // subscribeOn only moves the emission of the list to an io thread. Because observeOn comes
        // before map, both the ReplyTemplateResultAction step and updateDeleteButton run on the
        // main thread.
        Observable.just(templates)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ReplyTemplateResultAction(isSelect))
                .subscribe(templateList -> updateDeleteButton(isSelect, (List) templateList));
    }


    /**
     * Pick mode: the caller gets RESULT_OK with EXTRA_REPLY when a row is tapped.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ReplyTemplateActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Manage mode: started without a result, with EXTRA_EDIT set so row taps open the editor.
     */
    public static void startEdit(Activity activity) {
        Intent intent = new Intent(activity, ReplyTemplateActivity.class);
        intent.putExtra(EXTRA_EDIT, true);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        // progressBarEnabled is set alongside the layout id; progressBarView is used throughout
        // this class.
        progressBarEnabled = true;
        return R.layout.activity_reply_template_layout;
    }

    @Override
    public void onViewReady() {
        // initData branches on isEditMode, so this must have run before it.
        isEditMode = getIntent().getBooleanExtra(EXTRA_EDIT, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleTV.setText(getString(R.string.page_title_replay_template));
        nextTV.setText("编辑");

        // Load-more is off; refreshing calls loadData(false), so only the pull indicator shows,
        // not the full loading view.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        adapter = new ReplyTemplateAdapter(this);

        allselectCB.setOnCheckedChangeListener(this);

        // The two listeners differ only in onReplyClick. Edit mode opens the editor for the tapped
        // template, while pick mode returns its content as EXTRA_REPLY with RESULT_OK and closes
        // the screen. Long clicks do nothing in either mode.
        if (isEditMode) {
            adapter.setListener(new ReplyTemplateAdapter.ReplyTemplateListener() {
                @Override
                public void onReplyClick(ReplyTemplate replyTemplate) {
                    editTemplateFrom(ReplyTemplateActivity.this, replyTemplate);
                }

                @Override
                public void onReplyLongClick(ReplyTemplate replyTemplate) {

                }

                @Override
                public void onCheckChanged() {
                    refreshSelectState(ReplyTemplateActivity.this);
                }

                @Override
                public void onEditClick(ReplyTemplate replyTemplate) {
                    editTemplateFrom(ReplyTemplateActivity.this, replyTemplate);
                }
            });
        } else {
            adapter.setListener(new ReplyTemplateAdapter.ReplyTemplateListener() {
                @Override
                public void onReplyClick(ReplyTemplate replyTemplate) {
                    Intent extra = new Intent();
                    extra.putExtra(EXTRA_REPLY, replyTemplate.getContent());
                    ReplyTemplateActivity.this.setResult(Activity.RESULT_OK, extra);
                    ReplyTemplateActivity.this.finish();
                }

                @Override
                public void onReplyLongClick(ReplyTemplate replyTemplate) {

                }

                @Override
                public void onCheckChanged() {
                    refreshSelectState(ReplyTemplateActivity.this);
                }

                @Override
                public void onEditClick(ReplyTemplate replyTemplate) {
                    editTemplateFrom(ReplyTemplateActivity.this, replyTemplate);
                }
            });
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(activity, OrientationHelper.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }


    private void onRefresh(RefreshLayout refreshLayout) {
        loadData(false);
    }

    /**
     * Registered in onCreate as the progress view's retry action, so a retry after a failure shows
     * the full loading view again.
     */
    private void onRetry() {
        loadData(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bound views are used right after super.onCreate, so they must be bound by then. The
        // Edit label and the empty view start hidden until the first response decides which one
        // applies.
        nextTV.setVisibility(View.GONE);
        noTemplateLL.setVisibility(View.GONE);
        setBottomMargin(64);

        progressBarView.setRepeatLoadDataListener(this::onRetry);
        loadData(true);
    }

    /**
     * showLoading picks whether the full loading view appears. It is true for the first load,
     * retries and returns from the editor, and false for pull-to-refresh and after a delete, where
     * the list stays visible. Offline, no request is sent: the no-network view is shown, any pull
     * refresh is ended and the list is emptied.
     */
    public void loadData(boolean showLoading) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (showLoading) {
                progressBarView.startLoading();
            }
            DoctorApi.listAsk(this);
        } else {
            progressBarView.noNet();
            refreshLayout.finishRefresh();

            clearTemplates();
        }
    }

    private void startEditTemplate(ReplyTemplate template) {
        EditReplyTemplateActivity.startEditForResult(this, template, REQUEST_EDIT_TEMPLATE);
    }

    @OnClick(R.id.addTemplateBT)
    public void addTemplate() {
        EditReplyTemplateActivity.startAddForResult(this, REQUEST_EDIT_TEMPLATE);
    }

    /**
     * adapter is created in initData; the null check covers calls that arrive before it exists.
     */
    private void clearTemplates() {
        if (adapter != null) {
            adapter.setData(new ArrayList<>());
            adapter.notifyDataChanged();
        }
    }

    /**
     * Sets every element's checked flag in place and returns the same list; elements that are not
     * ReplyTemplate cause a ClassCastException.
     */
    public static List setAllChecked(boolean isAllChecked, List templates) {
        for (ReplyTemplate replyTemplate : (List<ReplyTemplate>) templates) {
            replyTemplate.setChecked(isAllChecked);
        }
        return templates;
    }

    /**
     * The count is either the full size or zero because it follows the select-all choice, not
     * individual rows: selecting all of 4 rows gives an enabled "删除(4)".
     */
    private void updateDeleteButton(boolean isAllSelected, List templates) {
        adapter.setData(templates);
        adapter.notifyDataChanged();
        if (isAllSelected) {
            deleteBT.setText(String.format("删除(%s)", templates.size()));
            deleteBT.setEnabled(true);
        } else {
            deleteBT.setText(String.format("删除(0)"));
            deleteBT.setEnabled(false);
        }
    }

    /**
     * Tapping the row flips the checkbox in code and then applies the new state itself through
     * selectAll.
     */
    @OnClick(R.id.allselectLL)
    public void allSelect() {
        allselectCB.setChecked(!allselectCB.isChecked());
        selectAll(allselectCB.isChecked());
    }

    @OnClick(R.id.deleteBT)
    public void delete() {
        List<ReplyTemplate> templates = adapter.getData();
        if (templates == null || templates.size() == 0) {
            return;
        }

        // The map runs on the main thread because observeOn precedes it. Each checked row
        // contributes one id: its id if nonzero, otherwise its templateId if nonzero, and rows
        // with both zero are skipped. For example, checked rows {id 5}, {id 0, templateId 9} and
        // {id 0, templateId 0} give ids [5] and templateIds [9].
        Observable.just(templates)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(replyTemplates -> {
                    ReplyTemplateSendData sendData = new ReplyTemplateSendData();
                    for (ReplyTemplate replyTemplate : replyTemplates) {
                        if (!replyTemplate.isChecked()) {
                            continue;
                        }
                        if (replyTemplate.getId() != 0) {
                            sendData.getIds().add(replyTemplate.getId());
                        } else if (replyTemplate.getTemplateId() != 0) {
                            sendData.getTemplateIds().add(replyTemplate.getTemplateId());
                        }
                    }
                    return sendData;
                })
                .subscribe(this::deleteSelected);
    }

    /**
     * A null or empty selection stops at a toast; otherwise both id lists go to the confirm
     * dialog.
     */
    private void deleteSelected(ReplyTemplateSendData sendData) {
        if (sendData == null || sendData.isEmptyData()) {
            ToastUtils.show(this, "您未选择快捷回复哦");
            return;
        }
        showDeleteConfirm(sendData.getIds(), sendData.getTemplateIds());
    }

    @Override
    @OnClick(com.ralvonia.live.R.id.backRL)
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick(com.ralvonia.live.R.id.nextRL)
    public void editOrCancel() {
        // nextTV's text is the list-editing state: "编辑" means the delete bar is hidden. Entering
        // the delete bar clears all selections first.
        String nextTVText = nextTV.getText().toString();
        if (TextUtils.equals("编辑", nextTVText)) {
            selectAll(false);
            enterEditMode();
            nextTV.setText("取消");
        } else {
            exitEditMode();
            nextTV.setText("编辑");
        }
    }

    /**
     * Both mode switches do nothing on an empty or null list, so the adapter and the bottom bar
     * stay as they are.
     */
    public void exitEditMode() {
        if (adapter.getData() == null || adapter.getData().size() == 0) {
            return;
        }

        adapter.exitEditMode();
        setBottomMargin(64);
        deleteLL.setVisibility(View.GONE);
        addTemplateBT.setVisibility(View.VISIBLE);
    }

    public void enterEditMode() {
        if (adapter.getData() == null || adapter.getData().size() == 0) {
            return;
        }

        adapter.enterEditMode();
        setBottomMargin(0);
        deleteLL.setVisibility(View.VISIBLE);
        addTemplateBT.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the editor reports RESULT_OK; a cancelled edit leaves the list
        // untouched.
        if (requestCode == REQUEST_EDIT_TEMPLATE && resultCode == RESULT_OK) {
            loadData(true);
        }
    }

    @Override
    public void onSuccess(Object res, Object req, ApiEndpoint endpoint) {
        // Both callbacks first close the delete progress dialog and any pull refresh, whichever
        // request this was.
        if (ShowProgressDialog.isShowing()) {
            ShowProgressDialog.dismiss();
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }

        switch (endpoint) {
            case LIST_ASK: {
                // The select-all box and the delete label are reset to zero for the new list;
                // setChecked here is not a press and triggers no selectAll.
                progressBarView.loadSuccess();
                allselectCB.setChecked(false);
                deleteBT.setText("删除(0)");
                deleteBT.setEnabled(false);
                if (res instanceof List) {
                    List<ReplyTemplate> templates = (List<ReplyTemplate>) res;
                    if (templates.size() > 0) {
                        setTemplates(templates);
                        nextTV.setVisibility(View.VISIBLE);
                        noTemplateLL.setVisibility(View.GONE);
                        // The bottom bar follows the current label, so a reload while the delete
                        // bar is open, such as after a delete, keeps it open.
                        String nextTVText = nextTV.getText().toString();
                        if (TextUtils.equals(nextTVText, "编辑")) {
                            setBottomMargin(64);
                            deleteLL.setVisibility(View.GONE);
                            addTemplateBT.setVisibility(View.VISIBLE);
                        } else if (TextUtils.equals(nextTVText, "取消")) {
                            setBottomMargin(0);
                            deleteLL.setVisibility(View.VISIBLE);
                            addTemplateBT.setVisibility(View.GONE);
                        }
                    } else {
                        showEmptyState(templates);
                    }
                } else if (res == null) {
                    showEmptyState(null);
                }
            }
            break;

            case DELETE_BATCH_ASK: {
                // After a batch delete the list is fetched again with loadData(false).
                loadData(false);
            }
            break;
        }
    }

    @Override
    public void onError(ApiException apiException, Object o, ApiEndpoint endpoint) {
        if (ShowProgressDialog.isShowing()) {
            ShowProgressDialog.dismiss();
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }

        switch (endpoint) {
            case LIST_ASK: {
                // A failed load hides the Edit label, shows the failure view with its retry action
                // and empties the list.
                nextTV.setVisibility(View.GONE);
                progressBarView.loadFail();
                clearTemplates();
            }
            break;

            case DELETE_BATCH_ASK: {
                // A failed delete only shows the message; the list and its selections stay.
                ToastUtils.show(this, apiException.getMessage());
            }
            break;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // only react to changes made by the user, not by setChecked()
        if (!buttonView.isPressed()) {
            // Tracking still runs for programmatic changes; only selectAll is skipped. This stops
            // the setChecked calls in updateSelectState and onSuccess from overwriting the rows'
            // individual checks.
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            return;
        }
        selectAll(isChecked);
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }
}
