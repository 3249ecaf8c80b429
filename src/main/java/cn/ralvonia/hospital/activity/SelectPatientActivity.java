/*
 * Shows the doctor's patient groups from GroupingPresenter in an expandable list where patients
 * can be checked, then posts the groups on EventBus and closes. onCreate starts the load,
 * showGroupings fills the adapter, and the adapter reports back through onSelectionChanged and
 * onProgress to update the select-all box and the Complete button. A preselection may arrive as a
 * SendPatientInfoEvent while the screen is registered on EventBus, between initViews and
 * onDestroy.
 */
package cn.ralvonia.hospital.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.PatientGrouping;
import cn.ralvonia.hospital.model.SendPatientInfo;
import cn.ralvonia.hospital.model.event.SendPatientInfoEvent;
import cn.ralvonia.hospital.model.event.patientGroupingEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.common.util.NetworkUtils;
import app.core.common.util.PermissionUtils;
import app.callback.ProgressCallback;
import app.hospital.presenter.GroupingPresenter;
import app.hospital.adapter.PatientGroupAdapter;
import app.contract.PatientGroupingListContract;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择患者列表
 */
public class SelectPatientActivity extends BaseMVPActivity<PatientGroupingListContract.Presenter> implements
        PatientGroupingListContract.View, PatientGroupAdapter.SelectionListener, ProgressCallback {
  @BindView(com.ralvonia.x5.R.id.titleTV) public TextView mTitleTV;
  @BindView(R.id.expandListELV) public ExpandableListView expandListELV;
  @BindView(R.id.allselectCB) public CheckBox allselectCB;
  @BindView(R.id.completeBtn) public Button completeBtn;

  private PatientGroupAdapter adapter;
  public static final String EXTRA_PATIENTS = "extra_patients";
  /**
   * Null until a SendPatientInfoEvent arrives; the adapter gets whatever value it holds in
   * initData, and later events are pushed with setSelectedPatients.
   */
  private List<SendPatientInfo> selectedPatients;

  @Override
  public PatientGroupingListContract.Presenter createPresenter() {
    return new GroupingPresenter(this);
  }

  @Override
  public int getLayoutId2() {
    return R.layout.activity_select_patient;
  }

  @Override
  public void initViews() {
    super.initViews();
    EventBus.getDefault().register(this);
  }

  @Override
  public void initData() {
    mTitleTV.setText("选择患者");
    adapter = new PatientGroupAdapter(this, new ArrayList<>(), selectedPatients);
    adapter.setSelectionListener(this);
    adapter.setCountListener(this);
    // Starts with Complete disabled and select-all unchecked until the adapter reports a
    // selection.
    onSelectionChanged(false, false);
  }

  @OnCheckedChanged(R.id.allselectCB)
  public void onAllChecked(CompoundButton btn, boolean checked) {
    // Only real taps get through: the setChecked call in onSelectionChanged also fires this
    // listener, and without the check it would reapply select-all to every item.
    if (!btn.isPressed()) return;
    adapter.setAllChecked(checked);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Retry from the progress view repeats the same full load with the spinner.
    progressBarView.setRepeatLoadDataListener(() -> reloadPatients());
    loadPatients(true);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    PermissionUtils.handlePermissionResult(this, requestCode, permissions, grantResults);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onPatientGroupingEvent(SendPatientInfoEvent event) {
    // Events with no patient list are ignored, so the current selection stays.
    if (event != null && event.getSendPatientInfos() != null) {
      selectedPatients = event.getSendPatientInfos();
      if (adapter != null && adapter != null) {
        adapter.setSelectedPatients(selectedPatients);
      }
    }
  }

  @Override
  public void onSelectionChanged(boolean allEmpty, boolean isAllSelect) {
    // The button is enabled exactly when the adapter passes true as the first argument.
    completeBtn.setEnabled(allEmpty);
    allselectCB.setChecked(isAllSelect);
  }

  @Override
  public void onProgress(int total) {
    // The null check covers callbacks that arrive when the button is not bound; any total of zero
    // or less shows 0, so for example -2 shows "完成(0)".
    if (completeBtn != null) {
      if (total > 0) {
        completeBtn.setText("完成(" + total + ")");
      } else {
        completeBtn.setText("完成(0)");
      }
    }
  }

  @OnClick(com.ralvonia.live.R.id.backRL)
  public void back() {
    finish();
  }

  @OnClick(R.id.completeBtn)
  public void complete() {
    // Posts the adapter's whole group list, not a filtered one, and closes only when that list
    // exists.
    if (adapter != null && adapter.getGroups() != null) {
      EventBus.getDefault().post(new patientGroupingEvent(adapter.getGroups()));
      finish();
    }
  }

  @Override
  public void showGroupingError(String text) {
    progressBarView.loadFail();
  }

  @Override
  public void showGroupings(List<PatientGrouping> groupings) {
    // The adapter is attached to the list only after a non-empty load; an empty or null result
    // shows the no-patient image with no retry button.
    if(groupings != null && groupings.size()!=0){
      progressBarView.loadSuccess();
      adapter.setGroups(groupings);
      expandListELV.setAdapter(adapter);
    }else {
      progressBarView.loadEmptyWithoutRepeatBT("尚未添加患者", R.mipmap.img_no_patient);
    }
  }

  private void reloadPatients() {
    loadPatients(true);
  }

  /**
   * With no network the presenter is not called and the no-network state is shown; needProgressBar
   * false would skip the spinner, but both callers pass true.
   */
  private void loadPatients(boolean needProgressBar) {
    if (NetworkUtils.isNetworkAvailable(this)) {
      if (needProgressBar) {
        progressBarView.startLoading();
      }
      presenter.loadGroupings();
    } else {
      progressBarView.noNet();
    }
  }
}
