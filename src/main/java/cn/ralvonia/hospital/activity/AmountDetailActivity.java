/*
 * Shows the signed-in user's withdrawal history in a list and lets the user delete records that
 * are in an allowed status. initData wires the inherited progressBarView to reload and to open the
 * withdraw screen, requests the history through DoctorApi with the activity as listener, and
 * builds the RecyclerView. onSuccess and onError then drive the progress view and the adapter.
 * Deleting is a chain: a long press opens an operation dialog, then a confirmation dialog, then a
 * delete request whose own listener removes the row from the adapter.
 */
package cn.ralvonia.hospital.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.AccountHistory;
import cn.ralvonia.hospital.widget.ConfirmDialog;
import cn.ralvonia.hospital.widget.DeleteOperationDialog;
import cn.ralvonia.hospital.widget.ProgressBarView;

import com.ralvonia.ui.window.ShowProgressDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.common.util.NetworkUtils;
import app.core.common.util.ToastUtils;
import app.hospital.adapter.AccountHistoryAdapter;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.hospital.common.NoticeManager;
import app.core.common.util.DensityUtils;
import com.common.ui.widget.decoration.HospitalItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as RequestListener only for the history request. The delete request uses its own anonymous
 * listener, so onSuccess and onError here handle GET_ACCOUNT_HISTORY_USER alone and ignore every
 * other endpoint.
 */
public class AmountDetailActivity extends BaseActivity implements RequestListener, ProgressBarView.RepeatLoadListener {

    @BindView(R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.recyclerview)
    public RecyclerView recyclerView;
    /**
     * Created in initRecyclerView. Item clicks and long presses look up rows in its data by
     * position.
     */
    private AccountHistoryAdapter adapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_amount_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleTV.setText(R.string.page_title_account_detail);
        // Retry on the progress view reloads the history with the loading state shown, and the
        // progress view's bottom action opens the withdraw screen.
        progressBarView.setRepeatLoadDataListener(this);
        progressBarView.setBottomOperateListener(this::goToWithdraw);
        loadAccountHistory(true);
        initRecyclerView();
    }

    @OnClick({R.id.backRL})
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.backRL) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Connectivity is checked first: when offline, the no-network state is shown and no request is
     * sent. showProgress only decides whether the loading state appears before the request; the
     * response arrives in onSuccess or onError.
     */
    private void loadAccountHistory(boolean showProgress) {
        if (NetworkUtils.isConnected(this.activity)) {
            if (showProgress) {
                progressBarView.startLoading();
            }
            DoctorApi.getAccountHistory(appContext.getUserId(), this);
        } else {
            progressBarView.noNet();
        }
    }
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        this.adapter = new AccountHistoryAdapter(this, new ArrayList<>());
        // The divider between rows is 1 dp converted to pixels for this screen, drawn in color_cc.
        recyclerView.addItemDecoration(new HospitalItemDecoration(this, 0, DensityUtils.dpToPx(activity, 1.0F), activity.getResources().getColor(R.color.color_cc)));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(this::onItemClick);

        adapter.setOnItemLongClickListener(this::onItemLongClick);
    }

    /**
     * The row is taken by position i from the adapter's data rather than from the data argument,
     * and its draw serial is handed to BillingDetailsActivity.
     */
    private void onItemClick(View view, View itemView, RecyclerView.ViewHolder vh, int i, Object data) {
        BillingDetailsActivity.start(this,adapter.getData().get(i).getDrawSn());
    }

    /**
     * Returns true in both branches, so the long press always counts as handled even when only a
     * toast is shown.
     */
    private boolean onItemLongClick(View view, View itemView, RecyclerView.ViewHolder holder, int position, Object data) {
        AccountHistory item = adapter.getData().get(position);
        // only records with draw status 3 or 4 may be deleted
        if(item.getDrawStatus() == 3 || item.getDrawStatus() == 4) {
            showDeleteOperationDialog(item, position);
        } else {
            ToastUtils.show(activity, R.string.withdrawable_unable_delete_tips);
        }
        return true;
    }

    /**
     * The launch goes through NoticeManager.startActivityChecked rather than a plain
     * startActivity.
     */
    private void goToWithdraw() {
        Intent intent = new Intent(this.activity, WithdrawActivity.class);
        NoticeManager.getInstance().startActivityChecked(this.activity, intent);
    }

    @Override
    public void onError(ApiException apiException, Object param, ApiEndpoint endpoint) {
        switch(endpoint){
            case GET_ACCOUNT_HISTORY_USER:{
                progressBarView.loadFail();
                break;
            }
        }
    }

    @Override
    public void onSuccess(Object result, Object param, ApiEndpoint endpoint) {
        switch(endpoint){
            case GET_ACCOUNT_HISTORY_USER: {
                progressBarView.loadSuccess();
                // A null result only clears the loading state; the adapter keeps whatever rows it
                // had before.
                if(result != null) {
                    List<AccountHistory> histories = (List<AccountHistory>)result;
                    this.adapter.replaceItems(histories);
                    this.updateEmptyState(histories.isEmpty());
                }
                break;
            }
        }
    }

    /**
     * When the list is empty, the RecyclerView is hidden and the progress view shows the empty
     * message with an image and a button label. Otherwise the list is shown and the loading state
     * is cleared.
     */
    public void updateEmptyState(boolean isEmpty) {
        recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        
        if(isEmpty) {
            progressBarView.loadEmptyWithoutRepeatBT(
                    "暂无提现记录，去提现吧",
                    R.mipmap.img_default_no_withdraw_cash,
                    true,
                    "去提现");
        } else {
            progressBarView.loadSuccess();
        }
    }

    /**
     * Only the dialog's confirm action continues the deletion, and the index captured at the long
     * press is carried through to the removal.
     */
    private void showDeleteOperationDialog(AccountHistory item, int index){
        DeleteOperationDialog dialog = new DeleteOperationDialog(this, "删 除") {
            @Override
            public void onConfirm() {
                showConfirmDeleteDialog(item, index);
            }
        };
        dialog.show();
    }

    private void showConfirmDeleteDialog(AccountHistory item, int index){
        ConfirmDialog confirmDialog = new ConfirmDialog(this, getString(R.string.withdrawable_delete_tips), "取消", "删除") {
            @Override
            public void onOk(Dialog dialog) {
                // dismiss() resolves to the ConfirmDialog itself, so the dialog closes before the
                // delete request starts.
                dismiss();
                deleteHistoryRecord(item, index);
            }
        };
        confirmDialog.show();
    }

    /**
     * Shows a blocking progress dialog and deletes by draw serial, and both outcomes dismiss that
     * dialog. On success the row is removed locally using both the item and its index, without
     * reloading the list. On failure only a toast appears.
     */
    private void deleteHistoryRecord(AccountHistory history, int index) {
        ShowProgressDialog.show(this, "删除中", "");
        DoctorApi.deleteWithdrawAccount(history.getDrawSn(), new RequestListener() {
            @Override
            public void onError(ApiException apiException, Object param, ApiEndpoint endpoint) {
                ShowProgressDialog.dismiss();
                ToastUtils.show(AmountDetailActivity.this, R.string.withdrawable_delete_fail_tips);
            }

            @Override
            public void onSuccess(Object result, Object param, ApiEndpoint endpoint) {
                ShowProgressDialog.dismiss();
                if (adapter != null) {
                    adapter.removeItem(history, index);
                }
                ToastUtils.show(AmountDetailActivity.this, R.string.withdrawable_delete_success_tips);
            }
        });
    }

    /**
     * Retry from the progress view repeats the initial load with the loading state shown.
     */
    @Override
    public void onRepeatLoad() {
        loadAccountHistory(true);
    }
}
