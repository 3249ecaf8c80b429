/*
 * Shows the doctor's groups in a list and offers three actions: add a group through a dialog, open
 * a group for editing, or remove one after a confirm dialog. initData creates DoctorGroupPresenter
 * and the adapter and starts the first load. Results come back through the view callbacks, which
 * switch between the list and the empty placeholder. selectedGroup remembers the group a leave
 * request was sent for, and showGroupEmpty removes that group from the adapter's list. Editing
 * happens in EditGroupActivity, started for a result; a successful return reloads the list, and
 * onDestroy detaches the presenter.
 */
package cn.ralvonia.hospital.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.DoctorGroup;
import cn.ralvonia.hospital.widget.AddGroupDialog;
import cn.ralvonia.hospital.widget.ConfirmDialog;

import com.ralvonia.ui.window.ShowProgressDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.common.util.NetworkUtils;
import app.hospital.presenter.DoctorGroupPresenter;
import app.hospital.common.EventTracker;
import app.hospital.adapter.GroupAdapter;
import app.contract.DoctorGroupListContract;

import com.ralvonia.ui.widget.recyclerview.listener.OnItemClickListener;
import com.ralvonia.ui.widget.recyclerview.listener.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.List;

public class GroupActivity extends BaseActivity implements DoctorGroupListContract.DoctorGroupView, OnItemLongClickListener, OnItemClickListener
{
    /**
     * onItemClick and onActivityResult use the literal 117 instead of this constant. All three
     * must hold the same value for a finished edit to trigger a reload.
     */
    private static final int REQUEST_EDIT_GROUP = 117;
    @BindView(R.id.groupRV)
    public RecyclerView      groupRV;
    @BindView(R.id.noDataRL)
    public RelativeLayout    noDataRL;
    @BindView(R.id.titleTV)
    public TextView          titleTV;
    private GroupAdapter        adapter;
    private DoctorGroupPresenter presenter;
    /**
     * Set when a leave request is sent and never cleared. showGroupEmpty reads it to know which
     * entry to remove.
     */
    private DoctorGroup         selectedGroup;

    /**
     * A null group is ignored. Otherwise the group is remembered before the request, so
     * showGroupEmpty can remove it from the adapter's data.
     */
    private void deleteGroup(DoctorGroup doctorGroup)
    {
        if (doctorGroup != null)
        {
            this.selectedGroup = doctorGroup;
            this.presenter.leaveGroup(doctorGroup.getId());
        }
    }

    /**
     * When z is true, the loading state is shown first. With no network, the presenter is never
     * called and the view switches to its no-network state.
     */
    private void loadGroups(boolean z)
    {
        if (NetworkUtils.isNetworkAvailable(this.activity))
        {
            if (z)
            {
                this.progressBarView.startLoading();
            }
            this.presenter.loadGroups();
            return;
        }
        this.progressBarView.noNet();
    }

    /**
     * Used as the retry callback, so a retry always shows the full loading state.
     */
    private void reloadGroups()
    {
        loadGroups(true);
    }

    /**
     * Marks loading as successful first, whatever the result. A null or empty list shows the
     * placeholder and leaves the adapter's old data hidden behind it; for example, three groups
     * fill the list, while zero groups show noDataRL.
     */
    private void showGroupsOrEmpty(List<DoctorGroup> list)
    {
        this.progressBarView.loadSuccess();
        if (list != null && list.size() > 0)
        {
            this.noDataRL.setVisibility(View.GONE);
            this.groupRV.setVisibility(View.VISIBLE);
            this.adapter.setGroups(list);
            return;
        }
        this.noDataRL.setVisibility(View.VISIBLE);
        this.groupRV.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutResId()
    {
        this.loadingFlag = true;
        return R.layout.activity_group;
    }

    @Override
    public void hideLoading()
    {
        ShowProgressDialog.hideProgress();
    }

    /**
     * The presenter is created before loadGroups, and the adapter before its listeners are set.
     * Reordering these would make the first load or the first tap reach a null field.
     */
    @Override
    public void initData(Bundle bundle)
    {
        this.presenter = new DoctorGroupPresenter(this);
        this.titleTV.setText(getText(R.string.group_title));
        this.noDataRL.setVisibility(View.GONE);
        this.groupRV.setVisibility(View.VISIBLE);
        this.groupRV.setLayoutManager(new LinearLayoutManager(this.activity));
        GroupAdapter groupAdapter = new GroupAdapter(this, new ArrayList<>());
        this.adapter = groupAdapter;
        this.groupRV.setAdapter(groupAdapter);
        this.adapter.setOnItemLongClickListener(this);
        this.adapter.setOnItemClickListener(this);
        // The retry listener calls reloadGroups, so the loading state shows again before the new
        // request.
        this.progressBarView.setRepeatLoadDataListener(() -> reloadGroups());
        loadGroups(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit does not reload.
        if (resultCode != RESULT_OK)
        {
            return;
        }
        if (requestCode == 117)
        {
            loadGroups(true);
        }
    }

    /**
     * The analytics call runs for every click, after the matching action; for backRL that is after
     * finish has been requested.
     */
    @OnClick({R.id.backRL, R.id.addGroupTV})
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.addGroupTV) {
            EventTracker.trackEvent("Addgroup_a", "添加分组");
            // The dialog passes the entered text straight to joinGroup after dismissing itself.
            // The answer comes back through showJoinResult, which does nothing.
            new AddGroupDialog(this) {
                @Override
                public void onConfirm(Dialog dialog, String str) {
                    dialog.dismiss();
                    GroupActivity.this.presenter.joinGroup(str);
                }
            }.show();
        } else if (id == com.ralvonia.live.R.id.backRL) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        this.presenter.detach();
    }

    @Override
    public void onItemClick(View view, View view2, RecyclerView.ViewHolder viewHolder, int i, Object obj)
    {
        // The position indexes the adapter's current data. A null entry opens nothing.
        DoctorGroup doctorGroup = this.adapter.getData().get(i);
        if (doctorGroup != null)
        {
            EditGroupActivity.start(this, 117, doctorGroup);
        }
    }

    @Override
    public boolean onItemLongClick(View view, View view2, RecyclerView.ViewHolder viewHolder, int i, final Object obj)
    {
        // The long press returns true at once, and removal waits for the confirm button. The
        // instanceof check means a non-group item in the dialog does nothing.
        new ConfirmDialog(this.activity, "确定删除此分组？") {
            @Override
            public void onOk(Dialog dialog)
            {
                dialog.dismiss();
                if (obj instanceof DoctorGroup)
                {
                    GroupActivity.this.deleteGroup((DoctorGroup) obj);
                }
            }
        }.show();
        return true;
    }

    @Override
    public void showFilteredGroups(List<DoctorGroup> list)
    {
        showGroupsOrEmpty(list);
    }

    @Override
    public void showGroupEmpty()
    {
        // List.remove uses equals, so the removal only works if the remembered group equals an
        // entry still in the adapter. If nothing matches, the view is left unchanged.
        if (this.selectedGroup != null && this.adapter.getData().remove(this.selectedGroup))
        {
            // If removing the entry emptied the list, the placeholder is shown and the adapter is
            // not notified.
            if (this.adapter.getData() == null || this.adapter.getData().size() <= 0)
            {
                this.noDataRL.setVisibility(View.VISIBLE);
                this.groupRV.setVisibility(View.GONE);
            }
            else
            {
                this.noDataRL.setVisibility(View.GONE);
                this.groupRV.setVisibility(View.VISIBLE);
                this.adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The error message is not shown; the loading view just moves to its failed state, which
     * offers the retry set in initData.
     */
    @Override
    public void showGroupError(String str)
    {
        this.progressBarView.loadFail();
    }

    /**
     * Treated the same as an error, and the notice text is not shown.
     */
    @Override
    public void showGroupNotice(String str)
    {
        this.progressBarView.loadFail();
    }

    @Override
    public void showGroups(List<DoctorGroup> list)
    {
        showGroupsOrEmpty(list);
    }

    /**
     * Join results are not shown, and the list is not reloaded here.
     */
    @Override
    public void showJoinResult(String str)
    {
    }

    /**
     * Uses a modal progress dialog, separate from progressBarView. hideLoading closes it.
     */
    @Override
    public void showLoading(String str)
    {
        ShowProgressDialog.showProgress(this.activity, str, "");
    }
}
