/*
 * Lets the user rename or delete a patient group passed in the intent under DOCTOR_GROUP_KEY, and
 * previews its members in a five-column grid. Requests go through GroupPatientListPresenter, which
 * answers through the PatientListView callbacks: showPatientCount and showPatients for member
 * loads, and onRenameSuccess or onDeleteSuccess for edits. A TextWatcher on the name field enables
 * Save only while the trimmed text is non-empty and differs from originalName. originalName moves
 * to pendingName only after a rename succeeds. Members reload on every resume, and the full
 * loading page appears only on the first resume or on a retry.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.DoctorGroup;
import cn.ralvonia.hospital.model.Patient;
import cn.ralvonia.hospital.widget.ConfirmDialog;

import com.ralvonia.ui.window.ShowProgressDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.contract.PatientContract;
import app.hospital.adapter.GroupMemberAdapter;
import app.hospital.presenter.GroupPatientListPresenter;
import app.core.common.util.AppProcessUtils;
import app.core.common.util.NetworkUtils;
import app.core.common.util.ToastUtils;
import com.ralvonia.ui.widget.recyclerview.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑分组
 */
public class EditGroupActivity extends BaseActivity implements PatientContract.PatientListView, OnItemClickListener, TextWatcher {
    @BindView(com.ralvonia.live.R.id.nextTV)
    public TextView nextTV;
    @BindView(com.ralvonia.live.R.id.nextRL)
    public RelativeLayout nextRL;
    @BindView(R.id.groupRL)
    public RelativeLayout groupRL;
    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.groupNameET)
    public EditText groupNameET;
    @BindView(R.id.groupMemberNumberTV)
    public TextView groupMemberNumberTV;
    @BindView(R.id.groupMemberRV)
    public RecyclerView groupMemberRV;
    @BindView(R.id.seeMorePatientsLL)
    public LinearLayout seeMorePatientsLL;
    @BindView(R.id.deleteGroupTV)
    public TextView deleteGroupTV;

    /**
     * True until the first onResume; only that resume shows the full loading page.
     */
    private boolean firstResume;
    private GroupMemberAdapter patientAdapter;
    private GroupPatientListPresenter presenter;
    private DoctorGroup doctorGroup;
    /**
     * Total reported by showPatientCount. -1 means not yet reported, and in that case showPatients
     * always shows the add button.
     */
    private long memberCount = -1;
    private static final String DOCTOR_GROUP_KEY = "DOCTORGROUP";//分组数据用的key
    /**
     * Full name as last saved, compared with the trimmed field text. It stays null when the group
     * or its name is missing, and then any non-empty text counts as a change.
     */
    private String originalName;//原始名称
    /**
     * Name sent with the last update request; onRenameSuccess copies it into originalName.
     */
    private String pendingName;//将要修改的名称

    @Override
    public int getLayoutResId() {
        loadingFlag = true;
        return R.layout.activity_editgroup;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        firstResume = true;
        // May be null if the extra is absent, so each later use checks for null and an empty id
        // first.
        this.doctorGroup = (DoctorGroup) getIntent().getSerializableExtra(DOCTOR_GROUP_KEY);
        presenter = new GroupPatientListPresenter(this);
        titleTV.setText("编辑分组");
        nextTV.setText("保存");
        // Save starts dimmed and unclickable until onTextChanged sees a real change.
        nextTV.setTextColor(getResources().getColor(R.color.color_bddbff));
        nextRL.setClickable(false);
        //设置分组名
        if (doctorGroup != null && !TextUtils.isEmpty(doctorGroup.getGroupName())) {
            originalName = doctorGroup.getGroupName();
            //原始名字过长的情况
            if (originalName.length() > 10) {
                String shortName = originalName.substring(0, 10) + "...";
                groupNameET.setText(shortName);
            } else {
                groupNameET.setText(originalName);
            }
        }
        //设置RecyclerView
        GridLayoutManager manager = new GridLayoutManager(this, 5);
        // Five columns per row of members.
        groupMemberRV.setLayoutManager(manager);
        patientAdapter = new GroupMemberAdapter(this, new ArrayList<>());
        // Turned off so the grid scrolls with its parent instead of on its own.
        groupMemberRV.setNestedScrollingEnabled(false);
        groupMemberRV.setAdapter(patientAdapter);
        patientAdapter.setOnItemClickListener(this);
        // The retry action reloads with the full loading page.
        progressBarView.setRepeatLoadDataListener(this::reloadMembers);
        // Attached last so the initial setText above does not run onTextChanged, and Save stays
        // disabled.
        groupNameET.addTextChangedListener(this);
    }

    @OnClick({com.ralvonia.live.R.id.backRL, com.ralvonia.live.R.id.nextRL, R.id.seeMorePatientsLL, R.id.deleteGroupTV})
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Back here and onBackPressed both hide the keyboard and return RESULT_OK with an empty
        // intent, so the caller gets RESULT_OK whether or not anything changed.
        if (id == com.ralvonia.live.R.id.backRL) {
            AppProcessUtils.hideKeyboard(activity);
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        } else if (id == com.ralvonia.live.R.id.nextRL) {
            AppProcessUtils.hideKeyboard(activity);
            // Takes focus off the name field and lets groupRL take focus in touch mode, then
            // saves.
            groupNameET.clearFocus();
            groupRL.setFocusable(true);
            groupRL.setFocusableInTouchMode(true);
            saveGroupName();
        } else if (id == R.id.seeMorePatientsLL) {
            GroupMemberActivity.start(this, doctorGroup);
        } else if (id == R.id.deleteGroupTV) {
            new ConfirmDialog(this, "真的要删除分组吗？") {
                @Override
                public void onOk(Dialog dialog) {
                    dialog.dismiss();
                    // The group is re-read through the static accessors on confirm. Deletion is
                    // requested only for a non-empty id, and onDeleteSuccess then closes the
                    // screen.
                    if (EditGroupActivity.getDoctorGroup(EditGroupActivity.this) != null
                            && !TextUtils.isEmpty(EditGroupActivity.getDoctorGroup(EditGroupActivity.this).getId())) {
                        EditGroupActivity.getPresenter(EditGroupActivity.this)
                                .deletePatient(EditGroupActivity.getDoctorGroup(EditGroupActivity.this).getId());
                    }
                }
            }.show();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onBackPressed() {
        AppProcessUtils.hideKeyboard(activity);
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    /**
     * edit becomes the request code, so the RESULT_OK set on exit reaches the caller's
     * onActivityResult under that code.
     */
    public static void start(Activity activity, int edit, DoctorGroup doctorGroup) {
        Intent intent = new Intent(activity, EditGroupActivity.class);
        intent.putExtra(DOCTOR_GROUP_KEY, doctorGroup);
        activity.startActivityForResult(intent, edit);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume shows the loading page; later ones, such as returning from a member
        // screen, reload quietly.
        if (firstResume) {
            firstResume = false;
            loadMembers(true);
        } else {
            loadMembers(false);
        }
    }

    private void reloadMembers() {
        loadMembers(true);
    }

    /**
     * 加载分组成员
     */
    private void loadMembers(boolean showLoadingPage) {
        // Without a network the page shows the no-network state and no request is made. Without a
        // group id the page is marked loaded and no request is sent, so the grid stays empty.
        if (NetworkUtils.isNetworkConnected(activity)) {
            if (showLoadingPage) {
                progressBarView.startLoading();
            }
            if (doctorGroup != null && !TextUtils.isEmpty(doctorGroup.getId())) {
                presenter.searchPatientsFromInput(doctorGroup.getId());
            } else {
                progressBarView.loadSuccess();
            }
        } else {
            progressBarView.noNet();
        }
    }

    /**
     * 分组name更改后,可保存
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field rather than s and trims it, so a name padded with spaces that otherwise
        // equals originalName still counts as unchanged.
        String name = groupNameET.getText().toString().trim();
        if (!TextUtils.isEmpty(name) && !TextUtils.equals(name, originalName)) {
            nextTV.setTextColor(getResources().getColor(R.color.white));
            nextRL.setClickable(true);
        } else {
            nextTV.setTextColor(getResources().getColor(R.color.color_bddbff));
            nextRL.setClickable(false);
        }
    }

    /**
     * 保存分组名
     */
    private void saveGroupName() {
        // Checks run in order: empty, then longer than 10 characters, then unchanged. Each one
        // returns without a request, and only the first two show a toast.
        String name = groupNameET.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(this, "名称不能为空");
            return;
        } else if (name.length() > 10) {
            ToastUtils.show(activity, "名称不能超过10个字");
            return;
        } else if (TextUtils.equals(name, originalName)) {
            return;
        }
        // Sent only for a group with an id; pendingName holds the name until onRenameSuccess
        // confirms it.
        if (doctorGroup != null && !TextUtils.isEmpty(doctorGroup.getId())) {
            pendingName = name;
            presenter.updatePatient(doctorGroup.getId(), name);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void showPatientCount(long total) {
        this.memberCount = total;
    }

    @Override
    public void showPatients(List<Patient> patients) {
        progressBarView.loadSuccess();
        // A null list is treated as empty, so the count reads (0).
        if (patients == null) {
            patients = new ArrayList<>();
        }
        int personNum = patients.size();
        groupMemberNumberTV.setText("（" + personNum + "）");
        if (patientAdapter != null) {
            // With a known total and at least one loaded member, the add button shows only when
            // fewer members were loaded than the total. For example, 13 of 20 shows it and 20 of
            // 20 hides it. Otherwise it is always shown.
            if (memberCount != -1 && patients.size() > 0) {
                boolean showAddButton = patients.size() < memberCount;
                patientAdapter.setShowAddButton(showAddButton);
            } else {
                patientAdapter.setShowAddButton(true);
            }
        }
        showMembers(patients);
    }

    /**
     * 只显示前13个成员
     */
    private void showMembers(List<Patient> patients) {
        // Past 13 members only the first 13 go to the adapter and the see-more link appears. At 13
        // or fewer the link is INVISIBLE, which keeps its space in the layout.
        if (patients.size() > 13) {
            seeMorePatientsLL.setVisibility(View.VISIBLE);
            List<Patient> subList = patients.subList(0, 13);
            patientAdapter.setPatients(subList);
        } else {
            seeMorePatientsLL.setVisibility(View.INVISIBLE);
            patientAdapter.setPatients(patients);
        }
    }

    @Override
    public void showPatientError(String errorMsg) {
        progressBarView.loadFail();
    }

    @Override
    public void showRenameError(String errorMsg) {
    }

    /**
     * 修改分组名成功
     */
    @Override
    public void onRenameSuccess() {
        // The new name becomes the baseline for later comparisons in onTextChanged and
        // saveGroupName.
        originalName = pendingName;
        ToastUtils.show(this, "分组名称修改成功");
    }

    @Override
    public void onDeleteSuccess() {
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void showDeleteError(String errorMsg) {
    }

    @Override
    public void showLoading(String message) {
        // The message comes from the presenter, and an empty title is passed.
        ShowProgressDialog.show(activity, message, "");
    }

    @Override
    public void hideLoading() {
        ShowProgressDialog.dismiss();
    }

    /*
     末尾的条目是编辑分组成员的按钮，其余条目为患者
     */
    @Override
    public void onItemClick(View view, View childView, RecyclerView.ViewHolder holder, int adapterPosition, Object item) {
        // For an adapter list of size n, position n-1 is the edit-members button. It opens
        // PatientEditActivity with true when n is 1, when it is the only item, and with false
        // otherwise. When isShowAddButton is true, position n-2 also opens it with true.
        if (patientAdapter.getItems().size() == 1 && adapterPosition == patientAdapter.getItems().size() - 1) {
            if (doctorGroup != null && !TextUtils.isEmpty(doctorGroup.getId())) {
                PatientEditActivity.start(this, true, doctorGroup.getId());
            }
        } else if (adapterPosition == patientAdapter.getItems().size() - 1) {
            if (doctorGroup != null && !TextUtils.isEmpty(doctorGroup.getId())) {
                PatientEditActivity.start(this, false, doctorGroup.getId());
            }
        } else if (adapterPosition == patientAdapter.getItems().size() - 2 && patientAdapter.isShowAddButton()) {
            if (doctorGroup != null && !TextUtils.isEmpty(doctorGroup.getId())) {
                PatientEditActivity.start(this, true, doctorGroup.getId());
            }
        } else {
            // Any other position is treated as a Patient, and a patient without an id is ignored.
            Patient patient = (Patient) item;
            if (patient != null && !TextUtils.isEmpty(patient.getPatientId())) {
                PatientDetailWithArchivesActivity.start(this, patient.getPatientId(), patient
                        .getHeadUrl(), patient.getPatientName());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    /**
     * Static accessors that let the delete dialog's anonymous class read the private presenter and
     * group.
     */
    public static GroupPatientListPresenter getPresenter(EditGroupActivity activity) {
        return activity.presenter;
    }

    public static DoctorGroup getDoctorGroup(EditGroupActivity activity) {
        return activity.doctorGroup;
    }
}
