/*
 * Opens a prescription-snapshot review for an application code and turns the inherited
 * repeat-prescription screen into a read-only review. Each launcher sets applyType "2" plus
 * whichever of name, header and source it has, for the inherited screen to read. Loading goes
 * through presenter.loadSnapshotPrescription. Agreeing and rejecting call the snapshot endpoints
 * of DoctorApi with this activity as the callback, and onError closes the progress dialog for
 * those two calls. refreshViews hides the fields this review does not use and locks editing.
 */
package cn.ralvonia.hospital.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ralvonia.ui.window.ShowProgressDialog;

import app.core.common.util.ToastUtils;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;

public class ApplyBuyDrugActivity extends BuyAgainPrescriptionActivity {

    /**
     * Sets no source extra; launchWithSource sets no name or header, and launchFull sets all of
     * them.
     */
    public static void launchWithPatient(Context context, String applyCode, String patientName, String headerUrl) {
        Intent intent = new Intent(context, ApplyBuyDrugActivity.class);
        intent.putExtra("applyCode", applyCode);
        intent.putExtra("patientName", patientName);
        intent.putExtra("applyType", "2");
        intent.putExtra("headerUrl", headerUrl);
        context.startActivity(intent);
    }

    public static void launchWithSource(Context context, String applyCode, String source) {
        Intent intent = new Intent(context, ApplyBuyDrugActivity.class);
        intent.putExtra("applyCode", applyCode);
        intent.putExtra("source", source);
        intent.putExtra("applyType", "2");
        context.startActivity(intent);
    }

    public static void launchFull(Context context, String applyCode, String patientName, String headerUrl, String source) {
        Intent intent = new Intent(context, ApplyBuyDrugActivity.class);
        intent.putExtra("applyCode", applyCode);
        intent.putExtra("patientName", patientName);
        intent.putExtra("applyType", "2");
        intent.putExtra("headerUrl", headerUrl);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    @Override
    public void sendPrescriptionOrder() {
        // Replaces the parent's order send with a load of the snapshot named by applyCode.
        presenter.loadSnapshotPrescription(progressBarView, applyCode);
    }

    @Override
    public void sendPrescription(boolean isChange, int type) {
        ShowProgressDialog.show(this, null, null);
        // This class dismisses the dialog shown above only in onError for this endpoint.
        DoctorApi.agreeSnapshot(prescription.getId(), this);
    }

    @Override
    public void rejectPrescription(String rejectReason) {
        ShowProgressDialog.show(this, null, null);
        DoctorApi.rejectSnapshot(prescription.getId(), rejectReason, this);
    }

    @Override
    public void agree() {
        // Agreeing goes back through the parent's submit path with false.
        submitPrescription(false);
    }

    @Override
    public void updateWarmPrompt() {
    }

    @Override
    public void refreshViews() {
        super.refreshViews();
        // The send screen refreshes once before the application has loaded.
        if (prescription == null) {
            return;
        }

        //专项处理
        doctorAdviceContainer.setVisibility(View.GONE);
        diagnosisTV.setVisibility(View.GONE);
        String applyRemark = prescription.getApplyRemark();
        // A null or empty remark hides the whole apply-info block, and the placeholder text is
        // still written for that case.
        applyInfoLL.setVisibility(TextUtils.isEmpty(applyRemark) ? View.GONE : View.VISIBLE);
        applyDesTV.setText(TextUtils.isEmpty(applyRemark) ? "患者未填写" : applyRemark);

        viewOriginPrescription.setVisibility(View.GONE);
        // Whether patient info can be edited depends on isNoArchive's result.
        boolean isSnapshotAgreed = isNoArchive();
        setPatientInfoEnabled(isSnapshotAgreed);
        // This is always false here, so setEditable always receives false.
        boolean isCurrentRxIdPending = isEditable();
        setEditable(isCurrentRxIdPending);
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public void onError(ApiException e, Object requestCode, ApiEndpoint apiEndpoint) {
        // The parent handles every error first. Only the two snapshot calls started by
        // sendPrescription and rejectPrescription also toast the exception message. Other
        // endpoints fall through the switch with nothing more done.
        super.onError(e, requestCode, apiEndpoint);
        switch (apiEndpoint) {
            case SNAPSHOT_AGREE_PRESCRIPTION:
            case SNAPSHOT_REJECT_PRESCRIPTION:
                ShowProgressDialog.dismiss();
                ToastUtils.show(activity, e.getMessage());
                break;
        }
    }
}
