/*
 * Lets the user check patients in an embedded MyPatientFragment and add them to, or remove them
 * from, the group named by the groupId extra, depending on the isAdd extra. initViews reads both
 * extras. initData then sets the title, shows a dimmed, unclickable 完成(0) button and adds the
 * fragment to contentFL. Tapping that button collects the checked patient ids from the fragment's
 * map and hands them to the presenter's addPatients or removePatients. The presenter answers
 * through the View methods: showEmpty closes with RESULT_OK, while back closes with
 * RESULT_CANCELED.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.fragment.MyPatientFragment;
import cn.ralvonia.hospital.model.Patient;

import androidx.fragment.app.FragmentTransaction;

import app.hospital.presenter.PatientGroupPresenter;
import app.contract.PatientGroupContract;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeMap;

public class PatientEditActivity extends BaseMVPActivity<PatientGroupContract.Presenter> implements PatientGroupContract.View {

    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;
    @BindView(com.ralvonia.live.R.id.nextRL)
    public RelativeLayout nextRL;
    @BindView(com.ralvonia.live.R.id.nextTV)
    public TextView nextTV;
    @BindView(R.id.contentFL)
    public FrameLayout contentFL;
    /**
     * Key for the mode flag; initViews reads it with a default of true, so a launch without it
     * runs in add mode.
     */
    public static final String extraIsAdd = "extra_is_add";
    /**
     * Key for the group id; getStringExtra yields null when it is absent, and that null is passed
     * on to the presenter.
     */
    public static final String extraGroupId = "extra_group_id";
    public static final String extraPatientResult = "extra_patient_result";

    private boolean isAdd;
    private String groupId;
    /**
     * Holds the checked state that the finish button depends on; null until initData creates it.
     */
    private MyPatientFragment patientFragment;

    public static void start(Activity context, boolean isAdd, String groupId) {
        Intent starter = new Intent(context, PatientEditActivity.class);
        starter.putExtra(extraIsAdd, isAdd);
        starter.putExtra(extraGroupId, groupId);
        context.startActivity(starter);
    }

    @Override
    public void initViews() {
        super.initViews();
        isAdd = getIntent().getBooleanExtra(extraIsAdd, true);
        groupId = getIntent().getStringExtra(extraGroupId);
    }

    @Override
    public void initData() {
        titleTV.setText(isAdd ? "添加患者" : "移除患者");
        // The starting state matches the empty branch of updateNextButton, since nothing is
        // checked yet.
        nextTV.setText("完成(0)");
        nextTV.setTextColor(getResources().getColor(R.color.color_bddbff));
        nextRL.setClickable(false);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        patientFragment = MyPatientFragment.newInstance(true);
        transaction.add(contentFL.getId(), patientFragment);
        transaction.show(patientFragment);
        // commit is asynchronous, so the fragment's views may not exist yet when initData returns.
        transaction.commit();
    }

    @Override
    public void showEmpty() {
        // Presenter callback; finishes with RESULT_OK and a result intent that has no extras.
        finishWithResult();
    }

    /**
     * 根据是否有选中的患者更新完成按钮的状态
     */
    public void updateNextButton() {
        // Example: one checked patient gives a list of size one, so the text turns white and the
        // button becomes clickable; zero checked patients restore the dimmed, unclickable state.
        ArrayList<String> patientNames = getCheckedPatientIds();
        if (patientNames == null || patientNames.isEmpty()) {
            nextTV.setTextColor(getResources().getColor(R.color.color_bddbff));
            nextRL.setClickable(false);
        } else {
            nextTV.setTextColor(getResources().getColor(R.color.white));
            nextRL.setClickable(true);
        }
    }

    private void finishWithResult() {
        Intent result = new Intent();
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_patient_edit;
    }

    @Override
    public PatientGroupContract.Presenter createPresenter() {
        return new PatientGroupPresenter(this);
    }

    /**
     * 绑定选择数量
     */
    public void setNextCount(int count) {
        // Skips the update when the views are not bound. Example: 3 shows 完成(3), while 0 or any
        // negative count shows 完成(0).
        if (null != nextTV) {
            if (count > 0)
                nextTV.setText("完成(" + count + ")");
            else
                nextTV.setText("完成(0)");
        }
    }

    @Override
    public void showPatientGroups(TreeMap<String, List<Patient>> patientGroups) {
        if (null != patientFragment)
            patientFragment.showPatientList(patientGroups);
    }

    @Override
    public void showGroupTitle(String title) {
        // The title argument is not displayed; the fragment receives null as its patient list
        // instead.
        if (null != patientFragment)
            patientFragment.showPatientList(null);
    }

    /**
     * Errors from the presenter leave the screen unchanged.
     */
    @Override
    public void showGroupError(String error) {
    }

    /**
     * Walks every group list of the fragment's TreeMap in key order and keeps the ids of checked
     * patients. Example: {A:[p1 checked, p2], B:[p3 checked]} gives [p1, p3]. Returns an empty
     * list, not null, when the fragment or its map is missing.
     */
    private ArrayList<String> getCheckedPatientIds(){
        ArrayList<String> checkedPatients = new ArrayList<>();
        if(patientFragment != null && patientFragment.getPatientMap() != null) {
            TreeMap<String, List<Patient>> patients =  patientFragment.getPatientMap();
            Collection<List<Patient>> valueList = patients.values();
            for(List<Patient> list : valueList) {
                for(Patient patient : list) {
                    if (patient.isChecked())
                        checkedPatients.add(patient.getPatientId());
                }
            }
        }
        return checkedPatients;
    }

    /**
     * In add mode the group is created, otherwise it is removed; both calls are keyed by groupId.
     */
    public void submit() {
        if (isAdd) {
            presenter.createGroup(groupId);
        } else {
            presenter.removeGroup(groupId);
        }
    }

    @OnClick(com.ralvonia.live.R.id.nextRL)
    public void onNextRLClicked() {
        //下一步
        ArrayList<String> checkIds = getCheckedPatientIds();
        // Ignores taps when nothing is checked, on top of the button being unclickable in that
        // state.
        if (checkIds == null || checkIds.isEmpty())
            return;
        if (isAdd) {
            presenter.addPatients(groupId, checkIds);
        } else {
            presenter.removePatients(groupId, checkIds);
        }
    }

    @OnClick(com.ralvonia.live.R.id.backRL)
    public void onBackRLClicked() {
        cancelAndFinish();
    }

    /**
     * Back closes with RESULT_CANCELED and no result data.
     */
    private void cancelAndFinish() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
