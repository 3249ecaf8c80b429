/*
 * Explains why a doctor's certification was rejected and leads to the screen that fixes it. An
 * AuditPageData arrives as a serializable extra. onViewReady copies it into fields and applies
 * defaults, or finishes when it is absent. initData fills the views from those fields, so it
 * relies on onViewReady having run. modifyBtn chooses the next screen from jumpNextClassName.
 * Tapping the service number asks for confirmation before opening the dialer.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.AuditPageData;
import cn.ralvonia.hospital.model.DoctorInfo;
import cn.ralvonia.hospital.model.DoctorStatus;
import cn.ralvonia.hospital.widget.ConfirmDialog;

import app.hospital.common.ConfigHelper;

public class CertificationRejectedActivity extends BaseActivity {

    /**
     * startWithData stores the AuditPageData under this key and onViewReady reads it back.
     */
    private static final String EXTRA_DATA_KEY = "EXTRA_DATA";
    @BindView(R.id.rejectReasonTV)
    public TextView rejectReasonTV;
    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView mTitleTV;
    /**
     * Stays null when the intent has no usable extra, and then onViewReady finishes the screen.
     */
    private AuditPageData auditData;
    private String title;
    private String content;
    private String rejectReason;
    private int auditShowStatus;
    private String jumpNextClassName;
    @BindView(R.id.rejectTitleTV)
    public TextView rejectTitleTV;
    @BindView(R.id.customerNumberTV)
    public TextView mTvCustomerNumber;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_certification_rejected;
    }

    /**
     * Only the dialog's OK button opens the dialer; ACTION_DIAL shows the number without placing
     * the call.
     */
    private void dialPhone(String phoneNumber) {
        new ConfirmDialog(this,
                "是否要拨打：" + phoneNumber + " ？",
                "取消",
                "呼叫") {
            @Override
            public void onOk(Dialog dialog) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + phoneNumber));
                context.startActivity(intent);
            }
        }.show();
    }

    /**
     * When appContext has no doctor info, an empty RegisterInfo is returned and not null.
     */
    private RegisterOuthActivity.RegisterInfo buildTitleRegisterInfo() {
        RegisterOuthActivity.RegisterInfo registerInfo = new RegisterOuthActivity.RegisterInfo();
        DoctorInfo doctorInfo = appContext.getDoctorInfo();
        if (doctorInfo != null) {
            registerInfo.setDoctorTitle(doctorInfo.getDoctorTitle(), doctorInfo.getTitle());
        }
        return registerInfo;
    }

    private RegisterOuthActivity.RegisterInfo buildHospitalRegisterInfo() {
        RegisterOuthActivity.RegisterInfo registerInfo = new RegisterOuthActivity.RegisterInfo();
        DoctorInfo doctorInfo = appContext.getDoctorInfo();
        if (doctorInfo != null) {
            // The hospital id is converted to a String for RegisterInfo, while the department ids
            // are passed as they are.
            registerInfo.setHospital(String.valueOf(doctorInfo.getHospitalId()),
                    doctorInfo.getHospitalName());
            registerInfo.setDepartment(doctorInfo.getDepartmentId(),
                    doctorInfo.getParentDepartmentId(), doctorInfo.getDepartmentName());
        }
        return registerInfo;
    }

    /**
     * Combines the given audit type with the status and reason read in onViewReady; jumpToNextPage
     * passes 11 for the license screen and 12 for the certificate screen.
     */
    private DoctorStatus.ListBean buildAuditStatus(int auditType) {
        DoctorStatus.ListBean status = new DoctorStatus.ListBean();
        status.setAuditType(auditType);
        status.setAuditShowStatus(auditShowStatus);
        status.setRejectReason(rejectReason);
        return status;
    }

    private void jumpToNextPage(String jumpNextClassName) {
        // With a null or empty class name the tap does nothing and this screen stays open.
        if (TextUtils.isEmpty(jumpNextClassName)) {
            return;
        }
        // Matches on the fully qualified class name, so only these two exact classes get the typed
        // launch with an audit status and RegisterInfo.
        if (TextUtils.equals(jumpNextClassName, ModifyLicenseActivity.class.getName())) {
            ModifyLicenseActivity.Companion.launch(this, buildAuditStatus(11),
                    buildHospitalRegisterInfo());
        } else if (TextUtils.equals(jumpNextClassName,
                ModifyCertificateActivity.class.getName())) {
            ModifyCertificateActivity.Companion.launch(this, buildAuditStatus(12),
                    buildTitleRegisterInfo());
        } else {
            // Any other class is started by name inside this app's package; startActivity throws
            // if no such activity is declared.
            Intent intent = new Intent();
            intent.setClassName(this, jumpNextClassName);
            intent.putExtra("check_status", auditShowStatus);
            startActivity(intent);
        }
        // Reached after each of the three launches, so this screen closes whichever page opens.
        finish();
    }

    /**
     * Sets only a target class and status 1, so onViewReady falls back to the default title and
     * content strings and to appContext's reject reason.
     */
    public static void startRejected(Context context) {
        AuditPageData auditPageData = AuditPageData.builder()
                .jumpNextClassName(RegisterOuthActivity.class.getName())
                .auditShowStatus(1)
                .build();
        startWithData(context, auditPageData);
    }

    public static void startWithData(Context context, AuditPageData auditPageData) {
        // A null context returns silently without starting anything.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, CertificationRejectedActivity.class);
        if (auditPageData != null) {
            intent.putExtra(EXTRA_DATA_KEY, auditPageData);
        }

        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onViewReady() {
        Intent intent = getIntent();
        if (intent.hasExtra(EXTRA_DATA_KEY) && intent.getSerializableExtra(EXTRA_DATA_KEY) != null) {
            auditData = (AuditPageData) intent.getSerializableExtra(EXTRA_DATA_KEY);
        }
        if (auditData == null) {
            finish();
            return;
        }

        // Each text field keeps the supplied value when it is non-null and otherwise uses a string
        // resource.
        title = auditData.getTitle() == null ?
                getString(R.string.doctor_certification_failed) : auditData.getTitle();
        content = auditData.getContent() == null ?
                getString(R.string.doctor_certification_data) : auditData.getContent();
        // A null reject reason in the page data falls back to the one held by appContext, which
        // may itself be null.
        rejectReason = auditData.getRejectReason() == null ? appContext.getRejectReason() : auditData.getRejectReason();
        jumpNextClassName = auditData.getJumpNextClassName();
        auditShowStatus = auditData.getAuditShowStatus();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mTitleTV.setText(title);
        // isMaterial decides both the alignment here and the wording of the title line below.
        rejectReasonTV.setGravity(auditData.isMaterial() ? Gravity.START : Gravity.CENTER);
        rejectReasonTV.setText(rejectReason);
        mTvCustomerNumber.setText(ConfigHelper.getCustomerService());
        // For example, content "X" with isMaterial true gives "您提交的X复核未通过，原因："; with isMaterial
        // false the middle becomes "未审核".
        rejectTitleTV.setText(
                String.format("您提交的%s%s通过，原因：", content == null ? "" : content,
                        auditData.isMaterial() ? "复核未" : "未审核"));
    }

    @OnClick({com.ralvonia.live.R.id.backRL, R.id.customerNumberTV, R.id.modifyBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.ralvonia.live.R.id.backRL:
                finish();
                break;
            case R.id.customerNumberTV:
                dialPhone(ConfigHelper.getCustomerService());
                break;
            case R.id.modifyBtn:
                jumpToNextPage(jumpNextClassName);
                break;
        }
    }
}
