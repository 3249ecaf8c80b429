/*
 * Starts a new prescription template: the user enters a clinical diagnosis, which is saved through
 * DoctorApi. On success, the flow moves on to AddDrugsActivity with the new template's id. The
 * activity receives the API result as the RequestListener and acts only on the save-template
 * endpoint.
 */
package cn.ralvonia.hospital.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.Prescription;

import com.ralvonia.ui.window.ShowProgressDialog;

import app.core.common.util.ToastUtils;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.api.doctor.RequestListener;

import lib.base.core.context.AppContextHolder;

/**
 * 新建处方
 */
public class AddPrescriptionActivity extends BaseActivity implements RequestListener {

    @BindView(com.ralvonia.live.R.id.nextTV)
    public TextView nextTV;
    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;
    @BindView(R.id.diagnosisET)
    public EditText diagnosisET;

    @OnClick({R.id.backRL, R.id.nextRL})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backRL:
                finish();
                break;
            case R.id.nextRL:
                // The diagnosis is trimmed, so whitespace-only input counts as empty and shows a
                // toast instead of sending a request.
                String diagnosis = diagnosisET.getText().toString().trim();
                if (!TextUtils.isEmpty(diagnosis)) {
                    saveTemplate(diagnosis);
                } else {
                    ToastUtils.show(AppContextHolder.getContext(), "请输入临床诊断");
                }
                break;
        }
    }

    /**
     * 保存处方模板（第一步）
     */
    private void saveTemplate(String diagnosis) {
        // The progress dialog stays up until onSuccess or onError for this endpoint dismisses it.
        ShowProgressDialog.show(activity, "正在加载中", "");
        DoctorApi.saveTemplateDiagnosis(appContext.getUserId(), diagnosis, this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleTV.setText("添加常用处方");
        nextTV.setText("下一步");
    }

    @Override
    public void onSuccess(Object t, Object objectExtra, ApiEndpoint point) {
        switch (point) {
            case TEMPLATE_SAVETEMPLATE_PRESCRIPTION:
                ShowProgressDialog.dismiss();
                ToastUtils.show(activity, "添加成功");
                // Returns RESULT_OK with the original intent to the caller, then hands over to the
                // drug screen and finishes.
                setResult(RESULT_OK, getIntent());
                Intent intent = new Intent(activity, AddDrugsActivity.class);
                intent.putExtra("prescriptionName", diagnosisET.getText().toString().trim());
                // The result object is cast to Prescription, and its id tells the drug screen
                // which template to add to.
                intent.putExtra("prescriptionId", ((Prescription) t).getId());
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void onError(ApiException e, Object objectExtra, ApiEndpoint point) {
        switch (point) {
            case TEMPLATE_SAVETEMPLATE_PRESCRIPTION:
                ShowProgressDialog.dismiss();
                // The API error message is shown as it is and the user stays on this screen to
                // retry.
                ToastUtils.show(activity, e.getMessage());
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_add_prescription;
    }
}
