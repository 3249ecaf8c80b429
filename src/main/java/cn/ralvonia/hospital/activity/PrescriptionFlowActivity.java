/*
 * Shows a patient's prescription request, identified by the order code in the launching intent, as
 * a read-only prescription screen and lets the doctor agree to it or transfer it out.
 * sendPrescriptionOrder fetches the detail from one of two endpoints, chosen by hasAgreeApply.
 * onSuccess keeps that detail, converts it to a Prescription and hands it to onPrescriptionLoaded,
 * after which refreshViews shows either the certificate images and the transfer-out countdown, or
 * the agreed seal. Agree and transfer-out requests show a progress dialog that the matching
 * onSuccess or onError branch dismisses. Agree, transfer-out, countdown expiry and the agree error
 * dialog all leave through openMain, whose flag sets the solved-clinic extra for MainActivity.
 */
package cn.ralvonia.hospital.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.adapter.PrescriptionCertifiAdapter;
import cn.ralvonia.hospital.model.Drug;
import cn.ralvonia.hospital.model.Prescription;
import cn.ralvonia.hospital.model.PrescriptionFlowDetail;
import cn.ralvonia.hospital.view.CountdownTextView;
import cn.ralvonia.hospital.widget.ConfirmDialog;
import cn.ralvonia.hospital.widget.SingleButtonDialog;

import com.ralvonia.core.account.entity.Sex;
import com.ralvonia.ui.window.ShowProgressDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.common.util.DensityUtils;
import app.core.common.util.ToastUtils;
import app.api.doctor.ApiEndpoint;
import app.api.doctor.ApiException;
import app.api.doctor.DoctorApi;
import app.hospital.common.PrescriptionMapper;
import app.modules.hospital.widget.GridSpacingItemDecoration;

import lib.base.core.context.AppContextHolder;
import lib.common.image.ImageLoader;

import java.util.Arrays;

/**
 * Reuses the PrescriptionSendActivity layout and callbacks with the send, refuse and editing
 * controls switched off. DoctorApi results come back through onSuccess and onError because this
 * activity is passed as the callback.
 */
public class PrescriptionFlowActivity extends PrescriptionSendActivity {

    /**
     * Intent extra keys that launch writes and onViewReady reads back, so both must use the same
     * keys.
     */
    private static final String ORDER_CODE_KEY = "ORDER_CODE";
    private static final String HAS_AGREE_APPLY_KEY = "HAS_AGREE_APPLY";

    @BindView(R.id.prescriptionDetailBottomContainer)
    public View prescriptionDetailBottomContainer; // 处方详情底部容器

    @BindView(R.id.prescriptionImgContainer)
    public View prescriptionImgContainer; // 凭证图容器

    @BindView(R.id.prescriptionImgTV)
    public View prescriptionImgTV; // 无凭证图提示

    @BindView(R.id.prescriptionImgRV)
    public RecyclerView prescriptionImgRV; // 凭证图rv

    @BindView(R.id.prescriptionFlowBtnContainer)
    public View prescriptionFlowBtnContainer; // 转出、同意按钮容器

    @BindView(R.id.prescriptionFlowOutTV)
    public CountdownTextView prescriptionFlowOutTV; // 转出

    @BindView(R.id.prescriptionFlowAgreeBTN)
    public Button prescriptionFlowAgreeBTN; // 同意

    private String orderCode;        //申请单号
    /**
     * True when the request was already agreed. It selects the completed-detail endpoint, hides
     * the transfer-out and agree buttons, and shows the seal instead of starting the countdown.
     */
    private boolean hasAgreeApply;
    /**
     * Null until a detail request succeeds; refreshViews and updatePatientInfo do nothing while it
     * is null.
     */
    private PrescriptionFlowDetail prescriptionDetail;
    /**
     * Created in initData, then filled in refreshViews with one entry per certificate image.
     */
    private PrescriptionCertifiAdapter certifiAdapter;

    /**
     * Static accessors let the anonymous dialog classes below reach the private order code and
     * openMain.
     */
    public static String getOrderCode(PrescriptionFlowActivity activity) {
        return activity.orderCode;
    }

    public static void returnToMain(PrescriptionFlowActivity activity, boolean markByAgree) {
        activity.openMain(markByAgree);
    }

    /**
     * Shared by agree success and by the agree error code that counts as success. It stops the
     * countdown so the expiry dialog cannot appear later, opens main with the clinic flag, then
     * shows the success toast. The null check tolerates an unbound countdown view.
     */
    private void onDispenseSuccess() {
        if (prescriptionFlowOutTV != null) {
            prescriptionFlowOutTV.cancel();
        }
        openMain(true);
        ToastUtils.show(AppContextHolder.getContext(), "开药成功");
    }


    /**
     * Countdown listener that receives the remaining count and acts only once it reaches zero or
     * below. It stops the timer and shows a single-button dialog whose button returns to main
     * without the clinic flag.
     */
    private void onCountdownEnd(long countdown) {
        if (countdown <= 0) {
            prescriptionFlowOutTV.cancel();
            new SingleButtonDialog(PrescriptionFlowActivity.this, getString(R.string.apply_has_over_time)) {
                @Override
                public void initViews(Bundle savedInstanceState) {
                    super.initViews(savedInstanceState);
                    contentTV.setGravity(Gravity.CENTER);
                }

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    dismiss();
                    PrescriptionFlowActivity.returnToMain(PrescriptionFlowActivity.this, false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }.show();
        }
    }

    /**
     * An empty order code is ignored instead of starting a screen that would finish at once.
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it.
     */
    public static void launch(Context context, String orderCode, boolean hasAgreeApply) {
        if (TextUtils.isEmpty(orderCode)) {
            return;
        }
        Intent intent = new Intent(context, PrescriptionFlowActivity.class);
        intent.putExtra(ORDER_CODE_KEY, orderCode);
        intent.putExtra(HAS_AGREE_APPLY_KEY, hasAgreeApply);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * When openClinic is true, 0 is pushed to MainActivity.redPointCountSubject before main
     * starts. The prescribing-clinic extra is always true; only the solved-clinic extra follows
     * openClinic.
     */
    private void openMain(boolean openClinic) {
        if (openClinic) {
            MainActivity.redPointCountSubject.onNext(0);
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(MainActivity.EXTRA_SHOW_PRESCRIBING_CLINIC, true);
        intent.putExtra(MainActivity.EXTRA_SHOW_SOLVED_PRESCRIPTION_CLINIC, openClinic);
        startActivity(intent);
    }

    /**
     * Overridden so the base screen's load step fetches the flow detail instead of sending
     * anything. An agreed request uses the completed-detail endpoint and a pending one uses the
     * pending-detail endpoint. The loading view stays up until onSuccess or onError handles that
     * endpoint.
     */
    @Override
    public void sendPrescriptionOrder() {
        if (TextUtils.isEmpty(orderCode)) {
            return;
        }
        progressBarView.startLoading();
        if (hasAgreeApply) {
            DoctorApi.getCompleteFlowDetail(orderCode, this);
        } else {
            DoctorApi.getPrescriptionFlowDetail(orderCode, this);
        }
    }

    /**
     * Fills name, sex and age from the flow detail and swaps the yellow tips for the patient
     * header. Each field becomes empty text when its value is empty or when Sex.setBjValue returns
     * null.
     */
    @Override
    public void updatePatientInfo() {
        if (prescriptionDetail != null) {
            llYellowTips.setVisibility(View.GONE);
            prescriptionTopRL.setVisibility(View.VISIBLE);
            patientNameET.setText(TextUtils.isEmpty(prescriptionDetail.getName()) ? "" : prescriptionDetail.getName());
            Sex sex = Sex.setBjValue(prescriptionDetail.getSex());
            patientSexTV.setText(sex == null ? "" : sex.getStringValue());
            patientAgeTV.setText(!TextUtils.isEmpty(prescriptionDetail.getAge()) ? prescriptionDetail.getAge() : "");
        }
    }

    /**
     * Always false, so refreshViews passes false to setEditable and the screen stays read-only.
     */
    @Override
    public boolean isEditable() {
        return false;
    }

    @OnClick(R.id.prescriptionFlowAgreeBTN)
    public void agree() {
        // The progress dialog opened here is dismissed in the AGREE_PRESCRIPTION_FLOW_PRESCRIPTION
        // branch of onSuccess or onError.
        ShowProgressDialog.show(this, null, null);
        DoctorApi.agreePrescriptionFlow(orderCode, this);
    }

    @Override
    public void onViewReady() {
        // Reads the extras that launch wrote. An empty code finishes the activity, and
        // sendPrescriptionOrder also checks the code before making any request.
        orderCode = getIntent().getStringExtra(ORDER_CODE_KEY);
        hasAgreeApply = getIntent().getBooleanExtra(HAS_AGREE_APPLY_KEY, false);
        if (TextUtils.isEmpty(orderCode)) {
            finish();
        }
    }

    @Override
    public void initData(Bundle intentExtras) {
        super.initData(intentExtras);
        // Three-column grid with 10dp spacing for the certificate images. Nested scrolling is off,
        // so the grid moves with its scrolling parent instead of scrolling by itself.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);

        prescriptionImgRV.setLayoutManager(gridLayoutManager);
        prescriptionImgRV.setHasFixedSize(true);
        prescriptionImgRV.setNestedScrollingEnabled(false);
        prescriptionImgRV.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dp2px(this, 10)));
        certifiAdapter = new PrescriptionCertifiAdapter();
        prescriptionImgRV.setAdapter(certifiAdapter);
    }

    @Override
    public void refreshViews() {
        super.refreshViews();
        // initData calls this before the detail has loaded; onPrescriptionLoaded calls it again.
        if (prescriptionDetail == null) {
            return;
        }
        // Hides every send-screen part that does not apply to a flow request.
        titleTV.setText("开药申请");
        doctorAdviceContainer.setVisibility(View.GONE);  //医嘱
        doctorNameContainer.setVisibility(View.GONE);  //医生姓名
        buyAgainButtonContainer.setVisibility(View.GONE);  //一键复购
        refuseBTN.setVisibility(View.GONE);  //拒绝
        sendPrescriptionBT.setVisibility(View.GONE);  //确认发送处方
        diagnosisTV.setVisibility(View.GONE);//诊断

        //凭证图
        prescriptionImgContainer.setVisibility(View.VISIBLE);

        // Sets the bottom container's top margin to zero.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) prescriptionDetailBottomContainer.getLayoutParams();
        params.topMargin = DensityUtils.dp2px(this, 0);
        prescriptionDetailBottomContainer.setLayoutParams(params);

        //已同意过的申请不显示转出、同意按钮
        prescriptionFlowBtnContainer.setVisibility(hasAgreeApply ? View.GONE : View.VISIBLE);

        setPatientInfoEnabled(isNoArchive());

        //印章设置
        setEditable(isEditable());

        // Certificates arrive as one semicolon-separated string; for example, "a.jpg;b.jpg"
        // becomes two grid items. An empty string hides the grid and leaves the no-image hint
        // showing; otherwise the hint is hidden.
        if (TextUtils.isEmpty(prescriptionDetail.getPrescriptionCertifi())) {
            prescriptionImgRV.setVisibility(View.GONE);
        } else {
            prescriptionImgTV.setVisibility(View.GONE);
            String[] split = prescriptionDetail.getPrescriptionCertifi().split(";");
            certifiAdapter.setItems(Arrays.asList(split));
        }

        // For an agreed request, the seal is detached from the parent bottom and placed under
        // prescriptionContainer with a -50dp top margin, so it overlaps the prescription's lower
        // edge. A pending request instead starts the transfer-out countdown from the detail's
        // countdown value, with the remaining seconds in its label and onCountdownEnd as its
        // listener.
        if (hasAgreeApply) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sealIV.getLayoutParams();
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.prescriptionContainer);
            layoutParams.topMargin = -DensityUtils.dp2px(AppContextHolder.getContext(), 50);
            sealIV.setVisibility(View.VISIBLE);
            ImageLoader.with(this).load(R.mipmap.element_img_agree).into(sealIV);
        } else {
            prescriptionFlowOutTV.init("转出（%ss）", prescriptionDetail.getCountdown(), false);
            prescriptionFlowOutTV.setOnCountDownListener((countdown) -> onCountdownEnd(countdown));
            prescriptionFlowOutTV.start(0);
        }
    }


    @Override
    public void onDestroy() {
        // Stops the countdown so its listener cannot raise the expiry dialog while the activity is
        // being destroyed.
        prescriptionFlowOutTV.cancel();
        super.onDestroy();
    }

    @Override
    public void onError(ApiException e, Object extra, ApiEndpoint apiEndpoint) {
        switch (apiEndpoint) {
            case PRESCRIPTION_FLOW_DETAIL_ORDER:
                // For the pending-detail request, codes 20049001 and 20049002 replace the content
                // with a fixed message and clear the retry listener, so no reload is offered. Any
                // other code shows the retryable failure view and the server message.
                if (e.getCode() == 20049001) {
                    progressBarView.loadEmptyWithoutRepeatBT(getString(R.string.apply_has_over_time), null, R.mipmap.prescription_share_record_empty);
                    progressBarView.setRepeatLoadDataListener(null);
                } else if (e.getCode() == 20049002) {
                    progressBarView.loadEmptyWithoutRepeatBT("患者已取消申请", null, R.mipmap.prescription_share_record_empty);
                    progressBarView.setRepeatLoadDataListener(null);
                } else {
                    progressBarView.loadFail();
                    ToastUtils.show(activity, e.getMessage());
                }
                break;
            case COMPLETE_PRESCRIPTION_FLOW_DETAIL_ORDER:
                // A failed completed-detail load always shows the retryable failure view.
                progressBarView.loadFail();
                ToastUtils.show(activity, e.getMessage());
                break;
            case TRANS_OUT_PRESCRIPTION_FLOW_ORDER:
                ShowProgressDialog.dismiss();
                ToastUtils.show(activity, e.getMessage());
                break;
            case AGREE_PRESCRIPTION_FLOW_PRESCRIPTION:
                ShowProgressDialog.dismiss();
                // Codes 20049001 and 20049002 map to a fixed message in a dialog whose button
                // returns to main without the clinic flag. Any other code toasts the server
                // message. Code 20049003 is first handled as a successful dispense, so it opens
                // main and shows the success toast before the server message.
                String errorMsg = null;
                if (e.getCode() == 20049001) {
                    errorMsg = "申请已过期";
                } else if (e.getCode() == 20049002) {
                    errorMsg = "患者已取消，申请失效";
                }
                if (!TextUtils.isEmpty(errorMsg)) {
                    new SingleButtonDialog(PrescriptionFlowActivity.this, errorMsg) {
                        @Override
                        public void initViews(Bundle savedInstanceState) {
                            super.initViews(savedInstanceState);
                            contentTV.setGravity(Gravity.CENTER);
                        }

                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            dismiss();
                            PrescriptionFlowActivity.returnToMain(PrescriptionFlowActivity.this, false);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    }.show();
                } else {
                    if (e.getCode() == 20049003) { //开药成功
                        onDispenseSuccess();
                    }
                    ToastUtils.show(activity, e.getMessage());
                }
                break;
        }
    }

    @Override
    public void onSuccess(Object response, Object extra, ApiEndpoint apiEndpoint) {
        switch (apiEndpoint) {
            case PRESCRIPTION_FLOW_DETAIL_ORDER:
            case COMPLETE_PRESCRIPTION_FLOW_DETAIL_ORDER:
                progressBarView.loadSuccess();
                // Keeps the raw detail for refreshViews and also converts it into the base class's
                // prescription, which onPrescriptionLoaded renders.
                prescriptionDetail = (PrescriptionFlowDetail) response;
                prescription = Prescription.valueOf((PrescriptionFlowDetail) response);
                onPrescriptionLoaded(prescription);
                break;
            // Agree opens main once with the clinic flag; transfer-out opens it with the flag off.
            case AGREE_PRESCRIPTION_FLOW_PRESCRIPTION:
                ShowProgressDialog.dismiss();
                onDispenseSuccess();
                break;
            case TRANS_OUT_PRESCRIPTION_FLOW_ORDER:
                // Stops the countdown before leaving so the expiry dialog cannot appear over main.
                prescriptionFlowOutTV.cancel();
                ShowProgressDialog.dismiss();
                openMain(false);
                break;
        }

    }

    @Override
    public void onItemClick(Drug item) {
        // Opens the drug's detail through startNewTask, using the product that PrescriptionMapper
        // builds from the drug.
        DrugDetailActivity.startNewTask(this, PrescriptionMapper.toProduct(item), 4);
    }

    @OnClick(R.id.prescriptionFlowOutTV)
    public void transOut() {
        // Asks for confirmation first. Only OK shows the progress dialog and sends the
        // transfer-out request, whose result is handled in the TRANS_OUT_PRESCRIPTION_FLOW_ORDER
        // branches.
        new ConfirmDialog(this, "确认转出吗？") {
            @Override
            public void onOk(Dialog dialog) {
                dialog.dismiss();
                ShowProgressDialog.show(PrescriptionFlowActivity.this, "正在转出申请", null);
                DoctorApi.transOutPrescriptionFlow(PrescriptionFlowActivity.getOrderCode(PrescriptionFlowActivity.this), PrescriptionFlowActivity.this);
            }
        }.show();
    }
}
