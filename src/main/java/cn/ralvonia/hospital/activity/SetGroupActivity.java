/*
 * Lets the doctor assign one patient to groups. start passes the patient id and the ids of the
 * groups already assigned; initData reads them, creates its own PatientGroupAssignPresenter and
 * adapter, and loads groups with loadGroupsWithRetry. showGroups checks the groups that were
 * already assigned, and showGroupList, used after a group is added through the dialog, reapplies
 * the user's current checks. The Complete button is only clickable while onGroupClick finds a
 * checked group; saving hands the new and original ids to the presenter, which closes the screen
 * through onFinish.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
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

import cn.ralvonia.hospital.model.DoctorGroup;
import cn.ralvonia.hospital.widget.AddGroupDialog;
import cn.ralvonia.hospital.widget.ProgressBarView;

import com.ralvonia.live.R;
import com.ralvonia.ui.window.ShowProgressDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.common.util.NetworkUtils;
import app.hospital.presenter.PatientGroupAssignPresenter;
import app.hospital.adapter.GroupSelectAdapter;
import app.contract.DoctorGroupContract;

import java.util.ArrayList;
import java.util.List;

public class SetGroupActivity extends BaseActivity implements
        DoctorGroupContract.DoctorGroupView, GroupSelectAdapter.GroupClickListener {

    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.nextTV)
    public TextView nextTV;
    @BindView(R.id.nextRL)
    public RelativeLayout nextRL;
    @BindView(cn.ralvonia.hospital.R.id.setGroupRV)
    public RecyclerView setGroupRV;
    @BindView(cn.ralvonia.hospital.R.id.noDataRL)
    public RelativeLayout noDataRL;

    private static final String PATIENT_ID = "patientId";
    private static final String GROUP_IDS = "groupIds";

    /**
     * Created by this activity rather than by a base class, and released in onDestroy.
     */
    private PatientGroupAssignPresenter presenter;
    private GroupSelectAdapter adapter;
    /**
     * Snapshot of the checked groups taken on each onGroupClick; null until the first click.
     */
    private List<DoctorGroup> selectedGroups;
    private String patientId;
    /**
     * Group ids the screen was opened with; may be null if the caller passed null.
     */
    private ArrayList<String> selectedGroupIds;


    @Override
    public int getLayoutResId() {
        return cn.ralvonia.hospital.R.layout.activity_setgroup;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleTV.setText("设置分组");
        nextTV.setText("完成");
        // Complete starts out pale and not clickable; only onGroupClick changes this here, so
        // groups pre-checked by showGroups do not enable it until the user clicks a group.
        nextTV.setTextColor(getResources().getColor(cn.ralvonia.hospital.R.color.color_bddbff));
        nextRL.setClickable(false);
        patientId = getIntent().getStringExtra(PATIENT_ID);
        selectedGroupIds = getIntent().getStringArrayListExtra(GROUP_IDS);
        presenter = new PatientGroupAssignPresenter(this);
        setGroupRV.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GroupSelectAdapter(this, new ArrayList<>());
        adapter.setListener(this);
        setGroupRV.setAdapter(adapter);
        // Retry from the error state repeats the full load with the spinner.
        progressBarView.setRepeatLoadDataListener(new ProgressBarView.RepeatLoadListener() {
            @Override
            public void onRepeatLoad() {
                loadGroups(true);
            }
        });
        loadGroups(true);
    }

    @Override
    public void showProgress(String msg) {
        ShowProgressDialog.showLoading(activity, msg, "");
    }

    @Override
    public void onMessage(String msg) {

    }

    @Override
    public void showGroups(List<DoctorGroup> groups) {
        progressBarView.loadSuccess();
        // Groups whose id is in selectedGroupIds are marked checked before they reach the adapter;
        // this only sets flags and never clears them.
        if (selectedGroupIds != null && selectedGroupIds.size() > 0 && groups != null) {
            for (DoctorGroup doctorGroup : groups) {
                if (selectedGroupIds.contains(doctorGroup.getId())) {
                    doctorGroup.setSelectChecked(true);
                }
            }
        }
        // On an empty or null list the adapter is left unchanged and only the no-data view is
        // shown.
        if (groups == null || groups.size() == 0) {
            noDataRL.setVisibility(View.VISIBLE);
            setGroupRV.setVisibility(View.GONE);
        } else {
            noDataRL.setVisibility(View.GONE);
            setGroupRV.setVisibility(View.VISIBLE);
            adapter.setGroups(groups);
        }
    }

    @Override
    public void showGroupList(List<DoctorGroup> groups) {
        if (groups == null || groups.size() == 0) {
            noDataRL.setVisibility(View.VISIBLE);
            setGroupRV.setVisibility(View.GONE);
        } else {
            noDataRL.setVisibility(View.GONE);
            setGroupRV.setVisibility(View.VISIBLE);
            // When the user has not clicked yet the incoming flags are kept; otherwise every group
            // is rechecked by id, e.g. with {3} checked and a new list {3, 5}, 3 ends up checked
            // and 5 unchecked.
            if (selectedGroups != null) {
                for (DoctorGroup xgroup : groups) {
                    boolean hasSelected = false;
                    for (DoctorGroup iGroup : selectedGroups) {
                        if (iGroup.getId() == xgroup.getId()) {
                            hasSelected = true;
                            break;
                        }
                    }
                    if (hasSelected) {
                        xgroup.setSelectChecked(true);
                    } else {
                        xgroup.setSelectChecked(false);
                    }
                }
            }
            adapter.setGroups(groups);
        }
    }

    @Override
    public void showLoadFail(String msg) {
        progressBarView.loadFail();
    }

    @Override
    public void onSaved(String groupsJson) {

    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    public void hideProgress() {
        ShowProgressDialog.hideLoading();
    }

    /**
     * Reads the checked flag from the adapter's current data; an absent adapter gives an empty
     * list.
     */
    private List<DoctorGroup> getCheckedGroups() {
        List<DoctorGroup> groups = new ArrayList<>();
        if (adapter != null) {
            for (DoctorGroup group : adapter.getData()) {
                if (group.getSelectChecked()) {
                    groups.add(group);
                }
            }
        }
        return groups;
    }

    private List<String> getCheckedGroupIds() {
        List<String> groupIds = new ArrayList<>();
        if (adapter != null) {
            for (DoctorGroup group : adapter.getData()) {
                if (group.getSelectChecked()) {
                    // Ids are turned into strings by concatenation, e.g. 12 becomes "12".
                    groupIds.add("" + group.getId());
                }
            }
        }
        return groupIds;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @OnClick({R.id.backRL, R.id.nextRL, cn.ralvonia.hospital.R.id.addGroupTV})
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.backRL:
                finish();
                break;
            case R.id.nextRL:
                List<String> groupIds = getCheckedGroupIds();
                // Save is sent only when at least one group is checked; the presenter gets both
                // the new ids and the ids the screen opened with.
                if (groupIds != null && groupIds.size() > 0) {
                    presenter.saveGroupsToPatient(groupIds, patientId, selectedGroupIds);
                }
                break;
            case cn.ralvonia.hospital.R.id.addGroupTV:
                new AddGroupDialog(this) {

                    @Override
                    public void onConfirm(Dialog dialog, String name) {
                        // The dialog is dismissed before the request, and the result comes back
                        // through one of the view callbacks.
                        dialog.dismiss();
                        presenter.loadGroupsByPatient(name, patientId);
                    }
                }.show();
                break;
        }
        // Every click on the three views is reported for tracking, including ones that do nothing.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onGroupClick() {
        selectedGroups = getCheckedGroups();
        if (selectedGroups != null && selectedGroups.size() > 0) {
            nextTV.setTextColor(getResources().getColor(cn.ralvonia.hospital.R.color.white));
            nextRL.setClickable(true);
        } else {
            nextTV.setTextColor(getResources().getColor(cn.ralvonia.hospital.R.color.color_bddbff));
            nextRL.setClickable(false);
        }
    }

    /**
     * With no network the presenter is not called and the no-network state is shown; both callers
     * pass true.
     */
    private void loadGroups(boolean needProgressBar) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            if (needProgressBar) {
                progressBarView.startLoading();
            }
            presenter.loadGroupsWithRetry(patientId);
        } else {
            progressBarView.noNet();
        }
    }

    /**
     * 启动该Activity
     */
    public static void start(Activity activity, String patientId, ArrayList<String> selectedGroupIds) {
        // Uses startActivity, so nothing is returned to the caller; the screen closes when the
        // presenter calls onFinish.
        Intent intent = new Intent(activity, SetGroupActivity.class);
        intent.putExtra(PATIENT_ID, patientId);
        intent.putStringArrayListExtra(GROUP_IDS, selectedGroupIds);

        activity.startActivity(intent);
    }
}
