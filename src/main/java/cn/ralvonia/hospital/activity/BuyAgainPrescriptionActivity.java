/*
 * Shows a patient's buy, scan or continue-prescription application and lets the doctor agree,
 * reject or contact the patient. It is started through one of the static start methods, reads the
 * application code and type from the intent, and loads the prescription through the inherited
 * presenter in sendPrescriptionOrder. refreshViews then styles the tips area, buttons and
 * editability by the application's status, which runs from 1 to 4. Agreeing goes through the
 * parent's submitPrescription, while rejecting and adding drugs call DoctorApi with this activity
 * as callback, so results come back through onSuccess and onError keyed by ApiEndpoint tag.
 */
package cn.ralvonia.hospital.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import app.core.common.util.ToastUtils;
import app.clinic.UserSession;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.hospital.common.EventTracker;
import app.hospital.common.PrescriptionPatientHelper;
import app.hospital.common.PrescriptionPresenter;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.Prescription;
import cn.ralvonia.hospital.model.Product;
import cn.ralvonia.hospital.utils.CertificationingUtils;
import cn.ralvonia.hospital.widget.AddApplyDrugDialog;
import cn.ralvonia.hospital.widget.ConfirmDialog;
import cn.ralvonia.hospital.widget.ContinuePrescriptionDialog;
import cn.ralvonia.hospital.widget.ContinuedRefuseDialog;
import cn.ralvonia.hospital.widget.DrugObtainedDialog;

import com.ralvonia.ui.window.ShowProgressDialog;

import java.util.List;

/**
 * Reuses the parent's send screen and its views, and implements PrescriptionView so the
 * presenter's load and empty callbacks reach this class.
 */
public class BuyAgainPrescriptionActivity extends PrescriptionSendActivity implements PrescriptionPresenter.PrescriptionView {

    /**
     * The title switch and the event tracking compare against the literal "1", so this constant
     * and that literal must stay equal.
     */
    public static final String APPLY_TYPE_BUY = "1";
    public static final String APPLY_TYPE_CONTINUE = "0";

    public static final String APPLY_CODE = "applyCode";
    public static final String APPLY_TYPE = "applyType";
    public static final String PATIENT_NAME = "patientName";
    public static final String HEADER_URL = "headerUrl";

    /**
     * Public and read after onViewReady; it is the key for both loading and rejecting the
     * application.
     */
    public String applyCode;// 申请单编码
    private String applyType;// 申请类型
    private String patientName;
    private String headerUrl;
    /**
     * Kept so a successful drug import can close the dialog before the success dialog opens.
     */
    private AddApplyDrugDialog addApplyDrugDialog;



    /**
     * Starts the screen with the patient's name and avatar URL, which the contact button passes on
     * when it opens a consultation.
     */
    public static void startWithPatient(Context activity, String applyCode, String applyType,  String patientName, String headerUrl) {
        Intent intent = new Intent(activity, BuyAgainPrescriptionActivity.class);
        intent.putExtra(APPLY_CODE, applyCode);
        intent.putExtra(APPLY_TYPE, applyType);
        intent.putExtra(PATIENT_NAME, patientName);
        intent.putExtra(HEADER_URL, headerUrl);
        activity.startActivity(intent);
    }

    /**
     * Passes no patient name or header URL, so those fields stay null on this path and reach
     * saveAsk as null.
     */
    public static void startWithSource(Context activity, String applyCode, String applyType, String source) {
        Intent intent = new Intent(activity, BuyAgainPrescriptionActivity.class);
        intent.putExtra(APPLY_CODE, applyCode);
        intent.putExtra(APPLY_TYPE, applyType);
        intent.putExtra("source", source);
        activity.startActivity(intent);
    }

    public static void startWithPatientAndSource(Context activity, String applyCode, String applyType,  String patientName, String headerUrl,String source) {
        Intent intent = new Intent(activity, BuyAgainPrescriptionActivity.class);
        intent.putExtra(APPLY_CODE, applyCode);
        intent.putExtra(APPLY_TYPE, applyType);
        intent.putExtra(PATIENT_NAME, patientName);
        intent.putExtra(HEADER_URL, headerUrl);
        intent.putExtra("source", source);
        activity.startActivity(intent);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // getStringExtra returns null for an absent extra, so each of these fields may be null.
        applyCode = getIntent().getStringExtra(APPLY_CODE);
        patientName = getIntent().getStringExtra(PATIENT_NAME);
        headerUrl = getIntent().getStringExtra(HEADER_URL);
        applyType = getIntent().getStringExtra(APPLY_TYPE);
        // Replaces null with an empty string, because a switch on a null String throws and
        // setTitleByApplyType and onViewClick both switch on applyType.
        applyType = TextUtils.isEmpty(applyType) ? "" : applyType;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The parent creates the presenter; pointing it at this activity routes
        // onPrescriptionLoaded, onEmpty and onDrugsLoaded here.
        presenter.setView(this);
    }

    /**
     * 更新处方页面的显示
     */
    @Override
    public void refreshViews() {
        super.refreshViews();
        // The send screen refreshes once before the application has loaded.
        if (prescription == null) {
            return;
        }
        // Runs on every refresh, but each first-time tip dialog is gated by its shown flag, so a
        // later refresh does not reopen it.
        setTitleByApplyType();

        nextIV.setVisibility(View.VISIBLE);
        nextIV.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.common_icon_more));
        llYellowTips.setVisibility(View.VISIBLE);//提示信息中部
        tvYellowTips.setText(prescription.getTitle());//提示标题
        // Stays 0 when no status branch picks an icon, and then tipIV keeps whatever bitmap it
        // already had.
        int tipsRes = 0;//提示图标资源
        if (prescription.getApplyRxStatus() == 1) {//待医生审核
            tipsRes = R.mipmap.icon_msg_yellow;
            doctorAdviceContainer.setVisibility(View.VISIBLE);
            refuseContentTV.setVisibility(View.GONE);
            doctorNameContainer.setVisibility(View.GONE);

            diagnosisTV.setVisibility(View.VISIBLE);
            tipsRL.setBackgroundColor(getResources().getColor(R.color.color_fff9ef));//黄色背景
        } else {
            diagnosisTV.setVisibility(View.GONE);
        }

        // When updateYellowTips returns true, the green styling and icon are skipped. For example,
        // with status 2 and a true result, tipsRes is still 0 at the icon step, so the icon is
        // left unchanged.
        if (prescription.getApplyRxStatus() == 2) {
            if (!updateYellowTips()) {
                llYellowTips.setVisibility(View.VISIBLE);//提示信息中部
                tipsRes = R.mipmap.icon_msg_green;//提示图标资源
                refuseContentTV.setVisibility(View.GONE);
                tipsRL.setBackgroundColor(getResources().getColor(R.color.color_fff5fcf6));//绿色背景
            }
            doctorAdviceContainer.setVisibility(View.VISIBLE);
            doctorNameContainer.setVisibility(View.VISIBLE);
            doctorNameTV.setVisibility(View.VISIBLE);
            doctorNameTV.setText(prescription.getDoctorName());
        }

        if (prescription.getApplyRxStatus() == 3) {
            tipsRes = R.mipmap.icon_msg_red;//提示图标资源
            doctorAdviceContainer.setVisibility(View.GONE);
            refuseContentTV.setVisibility(View.GONE);
            doctorNameContainer.setVisibility(View.GONE);
            tipsRL.setBackgroundColor(getResources().getColor(R.color.color_fffcefef));//红色背景
        }

        // Status 4 is the only state that shows a reason; with reason "x" the text reads "原因：x",
        // and an empty reason hides the line.
        if (prescription.getApplyRxStatus() == 4) {
            tipsRes = R.mipmap.icon_msg_red;//提示图标资源
            tipsRL.setBackgroundColor(getResources().getColor(R.color.color_fffcefef));//红色背景
            doctorAdviceContainer.setVisibility(View.GONE);
            doctorNameContainer.setVisibility(View.GONE);

            if (TextUtils.isEmpty(prescription.getReason())) {
                refuseContentTV.setVisibility(View.GONE);
            } else {
                refuseContentTV.setVisibility(View.VISIBLE);
                refuseContentTV.setText("原因：" + prescription.getReason());
            }
        }

        if (tipsRes != 0) {
            tipIV.setImageBitmap(BitmapFactory.decodeResource(getResources(), tipsRes));
        }

        // fromPush true hides every action except contacting the patient.
        updateButtonVisibility(fromPush);
        // Patient info can be edited only when isNoArchive is true, and isEditable here depends on
        // status being 1.
        setPatientInfoEnabled(isNoArchive());
        setEditable(isEditable());
        // The seal image is always hidden on this screen, whatever the status.
        sealIV.setVisibility(View.GONE);
        // 患者填写的申请描述不为空时显示
        applyInfoLL.setVisibility(!TextUtils.isEmpty(prescription.getApplyDesc()) ? View.VISIBLE : View.GONE);
        viewOriginPrescription.setVisibility(View.VISIBLE);
        applyDesTV.setText(TextUtils.isEmpty(prescription.getApplyDesc()) ? "患者未填写" : prescription.getApplyDesc());
    }


    /**
     * @param isContinuePrescription 为 true 时只显示联系患者按钮
     */
    private void updateButtonVisibility(boolean isContinuePrescription) {
        // In this branch operationLL keeps whatever visibility it had before.
        if (isContinuePrescription) { // 只能与患者沟通，不能进行选药等操作
            refuseBTN.setVisibility(View.GONE);
            buyAgainButtonContainer.setVisibility(View.GONE);
            sendPrescriptionBT.setVisibility(View.GONE);
            contactBTN.setVisibility(View.VISIBLE);
        } else {
            // Refuse, buy-again and operation controls show only while the application is pending
            // at status 1. contactBTN is not changed in this branch.
            refuseBTN.setVisibility(prescription.getApplyRxStatus() == 1 ? View.VISIBLE : View.GONE);
            buyAgainButtonContainer.setVisibility(prescription.getApplyRxStatus() == 1 ? View.VISIBLE : View.GONE);
            operationLL.setVisibility(prescription.getApplyRxStatus() == 1 ? View.VISIBLE : View.GONE);
            sendPrescriptionBT.setVisibility(View.GONE);
        }
    }

    // region 标题
    private void setTitleByApplyType() {
        // "1" is a buy application and "2" a scan application; any other value, including the
        // empty string set in onViewReady, is treated as a continue application.
        switch (applyType) {
            case "1":
                titleTV.setText("购药申请");
                // The tip is shown and then marked as shown, so it appears once per flag no matter
                // how often refreshViews runs.
                if (SearchHistoryCache.isShowBuyApplyTip()) {
                    showContinuePrescriptionDialog(false, getString(R.string.dialog_title_buy), getString(R.string.dialog_content_buy));
                    SearchHistoryCache.setBuyApplyTipShown();
                }
                break;
            case "2":
                titleTV.setText("处方申请");
                if (SearchHistoryCache.isShowScanApplyTip()) {
                    showContinuePrescriptionDialog(false, getString(R.string.dialog_title_scan), getString(R.string.dialog_content_scan));
                    SearchHistoryCache.setScanApplyTipShown();
                }
                break;
            default:
                titleTV.setText("续方申请");
                if (SearchHistoryCache.isShowContinueApplyTip()) {
                    showContinuePrescriptionDialog(true, getString(R.string.dialog_title_continue), getString(R.string.dialog_content_continue));
                    SearchHistoryCache.setContinueApplyTipShown();
                }
                break;
        }
    }
    // endregion

    // region 弹框
    public void showContinuePrescriptionDialog(boolean showHintText, String title, String content) {
        // Only the continue type passes true for the hint text; confirming dismisses the dialog
        // and opens the continue-supply web page.
        ContinuePrescriptionDialog dialog = new ContinuePrescriptionDialog(this, title, showHintText, content) {
            @Override
            public void onConfirm(Dialog dialog) {
                dismiss();
                WebviewActivity.start(BuyAgainPrescriptionActivity.this, WebviewActivity.URL_CONTINUE_SUPPLY, "续方申请");
            }
        };
        dialog.show();
    }

    private void showDrugObtainedDialog() {
        // Returns with no dialog when the shelved-drug list is null or empty.
        if (prescription.getShelvedDrugList() == null || prescription.getShelvedDrugList().isEmpty()) {
            return;
        }
        DrugObtainedDialog dialog = new DrugObtainedDialog(this, prescription.getShelvedDrugList());
        dialog.show();
    }

    private void showRefuseDialog() {
        // The dialog receives applyType, and on submit the rejection request is sent before the
        // dialog closes.
        ContinuedRefuseDialog dialog = new ContinuedRefuseDialog(this, applyType) {
            @Override
            public void onSubmit(ContinuedRefuseDialog dialog, String remark) {
                rejectPrescription(remark);
                dismiss();
            }
        };
        dialog.show();
    }
    // endregion

    /**
     * 同意
     */
    public void agree() {
        // true is passed to the parent's submitPrescription; what the flag does there is decided
        // by the parent.
        submitPrescription( true );
    }

    /**
     * 拒绝
     * @param remark :拒绝理由
     */
    public void rejectPrescription(String remark) {
        // Reports back to onSuccess or onError under a rejection tag, where the progress dialog is
        // closed and the screen finishes on success.
        DoctorApi.rejectApply( applyCode, remark, this );
    }

    /**
     * 到我的处方页面
     */
    @Override
    public void goToMyPrescription() {
        // The result returns under request code 140, and the extras choose the prescription list
        // and jump type 3 on that screen.
        Intent intent = new Intent( activity, MyPrescriptionActivity.class );
        intent.putExtra( "extra_type", "type_prescription" );
        intent.putExtra( "JUMP_TYPE", 3 );
        startActivityForResult( intent, 140 );
    }

    @Override
    public void onEmpty() {
        // Closes any progress dialog before the prompt opens; confirming goes to the auto-continue
        // screen, and cancelling finishes this screen and closes the doctor chat.
        ShowProgressDialog.dismissProgress();
        new ConfirmDialog( this, getString( R.string.apply_continue_drug_tips), "知道了", "立即体验", false) {
            @Override
            public void onOk(Dialog dialog) {
                startActivity(new  Intent(BuyAgainPrescriptionActivity.this, AutoContiuePrescriptionActivity.class));
                dialog.dismiss();
                finish();
            }
            @Override
            public void onCancel(Dialog dialog) {
                super.onCancel(dialog);
                finish();
                closeDoctorChat();
            }
        }.show();
    }

    // region 导入成功
    private void showImportSuccessDialog() {
        // Either button finishes this screen; only onCancel also opens the auto-continue screen,
        // and finish only schedules teardown, so that startActivity still runs.
        new ConfirmDialog(this, "导入成功", "查看导入药品", "确定", false) {
            @Override
            public void onOk(Dialog dialog) {
                finish();
            }

            @Override
            public void onCancel(Dialog dialog) {
                super.onCancel(dialog);
                finish();
                startActivity(new Intent(BuyAgainPrescriptionActivity.this, AutoContiuePrescriptionActivity.class));
            }
        }.show();
    }
    // endregion

    @OnClick({R.id.iv_close_yellow_tips,R.id.contactPatientBTN, R.id.agreeBTN, R.id.refuseBTN, com.ralvonia.live.R.id.nextRL,R.id.viewOriginPrescription})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.agreeBTN:
                // 埋点
                if (TextUtils.equals(applyType, "1")) {
                    // The buy type and all other types report to different trackers, and the two
                    // use differently spelled event keys.
                    EventTracker.trackDrugApply("Agree_a", "同意患者购药");
                } else {
                    EventTracker.trackPrescriptionApply("AgrEe_a", "同意患者购药");
                }
                // When the certification check returns true it has already dealt with the doctor's
                // certification state, so agree is skipped.
                if (CertificationingUtils.handleCertificationStatus(activity, appContext, PrescriptionSendActivity.class.getName())) {
                    return;
                }
                agree();
                break;
            case R.id.refuseBTN:
                showRefuseDialog();
                break;
            case R.id.contactPatientBTN:
                // 埋点
                if (TextUtils.equals(applyType, "1")) {
                    EventTracker.trackDrugApply("connectpatient_a", prescription.getAskId());
                } else {
                    EventTracker.trackPrescriptionApply("Connectpatient_a", prescription.getAskId());
                }
                // 从申请列表进入
                if (TextUtils.equals(source, "extra_source_apply_list")) {
                    PrescriptionPatientHelper.INSTANCE.openPatientDetail(this, prescription);
                } else {
                    visitPresenter.saveAsk(UserSession.getInstance().getUserId(), prescription.getCustomerId(), patientName,headerUrl, null);
                }
                break;
            case com.ralvonia.live.R.id.nextRL:
                // Opens the same tip dialog as setTitleByApplyType, but without checking the shown
                // flags, so this button can always reopen it.
                switch (applyType) {
                    case "1":
                        showContinuePrescriptionDialog(false, getString(R.string.dialog_title_buy), getString(R.string.dialog_content_buy));
                        break;
                    case "2":
                        showContinuePrescriptionDialog(false, getString(R.string.dialog_title_scan), getString(R.string.dialog_content_scan));
                        break;
                    default:
                        showContinuePrescriptionDialog(true, getString(R.string.dialog_title_continue), getString(R.string.dialog_content_continue));
                        break;
                }
                break;
            case R.id.iv_close_yellow_tips:
                llYellowTips.setVisibility(View.GONE);
                break;
            case R.id.viewOriginPrescription:
                // 埋点
                EventTracker.trackPrescriptionApply("Pprescriptionclick_a", "查看原处方");
                // The view type is 2 for buy applications and 1 otherwise, and a missing old
                // prescription id is passed as an empty string.
                if (prescription != null) {
                    SeePrescriptionDetailActivity.Companion.startByPrescriptionId(this,
                            TextUtils.equals("1", applyType) ? 2 : 1,
                            TextUtils.isEmpty(prescription.getOldPrescriptionId()) ? "" : prescription.getOldPrescriptionId());
                }
                break;
        }
    }

    @Override
    public void updateWarmPrompt() {
        // The warm prompt and the shelved-drug dialog appear only while the application is pending
        // at status 1.
        if (prescription.getApplyRxStatus() == 1) {
            warmPromptLL.setVisibility(View.VISIBLE);
            if (prescription.getShelvedDrugList() != null && !prescription.getShelvedDrugList().isEmpty()) {
                showDrugObtainedDialog();
            }
        }
    }

    @Override
    public void onSuccess(Object result, Object result2, ApiEndpoint tag) {
        // The parent handles the result first; this switch then adds behaviour for only the tags
        // listed below.
        super.onSuccess(result, result2, tag);
        switch (tag) {
            case APPLY_REJECTION_PRESCRIPTION:
            case SNAPSHOT_REJECT_PRESCRIPTION:
                ShowProgressDialog.dismissProgress();
                ToastUtils.show(activity, "拒绝成功");
                // Sends the examine event with value 1 for this customer and archive before the
                // screen closes.
                postExamineEvent(1, prescription.getCustomerId(), prescription.getArchiveId());
                finish();
                break;
            case AUTODRUG_ADD_PRESCRIPTION:
                ShowProgressDialog.dismissProgress();
                // Closes the add-drug dialog only if it still exists and is showing, so the
                // success dialog does not open on top of it.
                if (addApplyDrugDialog != null && addApplyDrugDialog.isShowing()) {
                    addApplyDrugDialog.dismiss();
                }
                showImportSuccessDialog();
        }
    }

    @Override
    public void onError(ApiException exception, Object result, ApiEndpoint tag) {
        super.onError(exception, result, tag);
        switch (tag) {
            case APPLY_REJECTION_PRESCRIPTION:
                ShowProgressDialog.dismissProgress();
                // A rejection that fails with this specific code shows the auto-agree tips instead
                // of the server's message.
                if (exception.getCode() == 20430002) {
                    showAutoAgreeTips();
                } else {
                    ToastUtils.show(activity, exception.getMessage());
                }
                break;
            // Any tag not listed here, including SNAPSHOT_REJECT_PRESCRIPTION, gets only the
            // parent's handling.
            case AUTODRUG_ADD_PRESCRIPTION:
                ShowProgressDialog.dismissProgress();
                ToastUtils.show(activity, exception.getMessage());
                break;
        }
    }

    @Override
    public void sendPrescriptionOrder() {
        // Overridden so the send step loads the application by applyCode, showing progress in
        // progressBarView.
        presenter.loadPrescription(progressBarView, applyCode);
    }

    @Override
    public void onPrescriptionLoaded(Prescription prescription) {
        if (prescription != null) {
            // The id is saved before the parent handles the prescription; a null prescription
            // skips the save but still goes to the parent.
            UserSession.getInstance().savePrescriptionId(prescription.getId());
        }
        super.onPrescriptionLoaded(prescription);
    }

    @Override
    public void onDrugsLoaded(List<Product> localChoseProducts) {
        ShowProgressDialog.dismissProgress();
        // Adding imports the drugs through loadPrescriptionData, while closing finishes this
        // screen and closes the doctor chat.
        addApplyDrugDialog = new AddApplyDrugDialog(this, localChoseProducts) {
            @Override
            public void onAddClick(Dialog dialog) {
                loadPrescriptionData();
            }
            @Override
            public void onCloseClick() {
                finish();
                closeDoctorChat();
            }
        };
        addApplyDrugDialog.show();
    }

    private void loadPrescriptionData() {
        ShowProgressDialog.showProgress(activity, "数据正在加载", "");
        // Called with an empty first argument and 1, with this activity as callback; onSuccess
        // handles the AUTODRUG_ADD_PRESCRIPTION tag.
        DoctorApi.addAutoDrugs("", 1, this);
    }

    @Override
    public boolean isEditable() {
        // Editable means pending, status 1. This also decides the add-drug state in refreshViews.
        return prescription.getApplyRxStatus() == 1;
    }

    @Override
    public void hideLoading() {
        // Besides closing the progress dialog, this finishes the screen and closes the doctor
        // chat, so callers must not expect the screen to remain open.
        ShowProgressDialog.dismissProgress();
        finish();
        closeDoctorChat();
    }

}
