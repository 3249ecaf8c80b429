/*
 * Shows the list of new patients and reloads it from the server each time the screen resumes or
 * the user taps retry. loadPatients checks connectivity, starts the progress view and calls
 * DoctorApi with this activity as the listener. onSuccess hands the list to the presenter, and
 * onError switches the progress view to its failure state. The presenter reports back through the
 * NewPatientContract.IView methods, which fill the list, show the empty text or show a toast. A
 * long press asks for confirmation and then has the presenter clear that patient's record.
 */
package cn.ralvonia.hospital.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.adapter.NewPatientAdapter;
import cn.ralvonia.hospital.model.Patient;
import cn.ralvonia.hospital.widget.ConfirmDialog;
import cn.ralvonia.hospital.widget.ProgressBarView;

import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;
import app.contract.PatientSelectionContract;
import app.hospital.common.EventTracker;
import cn.ralvonia.hospital.presenter.NewPatientPresenter;
import cn.ralvonia.hospital.contract.NewPatientContract;

import app.core.common.util.NetworkUtils;
import app.core.common.util.ToastUtils;

import com.ralvonia.ui.widget.recyclerview.listener.OnItemClickListener;
import com.ralvonia.ui.widget.recyclerview.listener.OnItemLongClickListener;

import java.util.List;

public class NewPatientActivity extends BaseActivity implements RequestListener,
        ProgressBarView.RepeatLoadListener, OnItemClickListener, OnItemLongClickListener, NewPatientContract.IView {
    @BindView(R.id.titleTV)
    public TextView titleTV;


    @BindView(R.id.recyclerview)
    public RecyclerView recyclerView;
    @BindView(R.id.noDataTV)
    public TextView noDataTV;
    private NewPatientAdapter adapter;

    private NewPatientPresenter presenter;

    /**
     * Static accessor for the presenter. It returns null until initData has created one.
     */
    public static NewPatientPresenter getPresenter(NewPatientActivity activity) {
        return activity.presenter;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_new_patient;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleTV.setText("新患者");
        progressBarView.setRepeatLoadDataListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data; rows arrive later through viewNewPatientSuccess.
        adapter = new NewPatientAdapter(null);
        adapter.setOnItemClickListener(this);
        adapter.setOnLongClickListener(this);
        recyclerView.setAdapter(adapter);

        // The presenter receives this activity as its view, and onDestroy detaches it again.
        presenter = new NewPatientPresenter(this);
    }

    @Override
    public void onRepeatLoad() {
        // A retry from the progress view's failure or no-network state repeats the full load with
        // the spinner shown.
        loadPatients(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before a presenter exists.
        if (presenter != null) {
            presenter.detachView();
        }

    }

    @Override
    public void onError(ApiException e, Object requestFlag, ApiEndpoint apiName) {
        // A failed request shows the load-fail state, which offers a retry.
        viewNewPatientFail(null);


    }

    @Override
    public void onItemClick(View parent, View view, RecyclerView.ViewHolder holder, int position, Object data) {
        // The tap is logged through EventTracker before the detail screen opens.
        EventTracker.trackMyPatients("Newpatient_a", "患者列表");
        // The cast assumes every row's data is a Patient. Any other data would throw
        // ClassCastException here, unlike the long-press handler, which checks the type.
        Patient patient = (Patient) data;
        PatientDetailWithArchivesActivity.start(activity, patient.getPatientId(), patient.getHeadUrl(), patient.getPatientName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading on every resume refreshes the list whenever the user comes back to this screen,
        // for example from the patient detail.
        loadPatients(true);
    }

    @Override
    public void onSuccess(Object result, Object requestFlag, ApiEndpoint apiName) {
        // Only the new-patient list endpoint is handled. Results from any other endpoint are
        // ignored.
        switch (apiName) {
            case GET_NEW_PATIENT_LIST_PRESCRIPTION_ASK:
                List<Patient> patientList = (List<Patient>) result;
                // The unchecked cast relies on this endpoint returning a List of Patient.
                presenter.updateNewPatient(patientList, false);
                break;
        }
    }


    @Override
    public void showLoading(String showText) {

    }

    @Override
    public void viewNewPatientFail(String showText) {
        progressBarView.loadFail();
    }

    @OnClick({R.id.backRL})
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.backRL:
                finish();
                break;
        }
    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void viewClearNewPatientFail() {
        ToastUtils.show(this,"删除失败");
    }


    @Override
    public boolean onItemLongClick(View parent, View view, RecyclerView.ViewHolder holder, int position, Object data) {
        Patient patient = null;
        if (data instanceof Patient) {
            patient = (Patient) data;


            // A patient without an id cannot be cleared, so no dialog opens and the press is
            // reported as not handled.
            if(TextUtils.isEmpty(patient.getPatientId())){
                return false;
            }else {
                // Copied to an effectively final local so that the anonymous dialog can capture
                // it.
                Patient finalPatient = patient;
                new ConfirmDialog(activity, "确定删除该患者添加记录吗？", "取消", "确认") {
                    @Override
                    public void onOk(Dialog dialog) {
                        presenter.clearNewPatient(finalPatient.getPatientId());
                        dialog.dismiss();
                    }
                }.show();
                // Returning true marks the long press as handled once the dialog is shown.
                return true;
            }
        }
        return false;
    }

    @Override
    public void viewClearNewPatientSuccess() {
        ToastUtils.show(this,"删除成功");
    }

    /**
     * The loading flag only decides whether the spinner starts, and every caller shown passes
     * true. Without a connection no request is made, and the progress view shows its no-network
     * state instead.
     */
    private void loadPatients(boolean loading) {

        if (NetworkUtils.isConnected(activity)) {
            if (loading) {
                progressBarView.startLoading();
            }

            DoctorApi.getNewPatientList(appContext.getUserId(), this);
        } else {
            progressBarView.noNet();
        }
    }

    @Override
    public void viewNewPatientSuccess(List<Patient> patient,long total) {
        progressBarView.loadSuccess();
        // A null or empty list shows the empty text and hides the list. The adapter is not updated
        // in this case, so it keeps its previous rows behind the hidden list.
        if (patient == null || patient.size() <= 0) {
            noDataTV.setText("暂无新患者");
            noDataTV.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            // total is passed along with the rows; the adapter decides how to use it.
            adapter.setPatientsWithTime(patient,total);
            noDataTV.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
