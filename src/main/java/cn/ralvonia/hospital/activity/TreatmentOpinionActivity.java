/*
 * Screen for editing a consultation's treatment opinion and choosing prescriptions, which returns
 * the choices to its caller. startForResult passes the opinion, askId and the selected code.
 * initViews reads them, pre-fills the text field and asks DrugInfoPresenter for the prescriptions
 * of askId, and showDrugInfo then fills the adapter or shows the prescribe panel. Saving and both
 * back paths run collectPrescriptionInfo first. Save returns the text, the codes and the drug
 * lines with RESULT_OK; back finishes at once if nothing changed, and otherwise asks through
 * ConfirmDialog.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.model.ElectronicMedicalPrescriptionDrugInfo;
import cn.ralvonia.hospital.widget.ConfirmDialog;

import com.ralvonia.live.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.contract.PrescriptionDrugContract;
import app.hospital.adapter.TreatmentOpinionAdapter;
import app.hospital.common.EmojiInputFilter;
import app.hospital.presenter.DrugInfoPresenter;
import app.core.common.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 治疗处理意见编辑页面
 */
public class TreatmentOpinionActivity extends BaseMVPActivity<PrescriptionDrugContract.PrescriptionDrugPresenter>
        implements PrescriptionDrugContract.PrescriptionDrugView {

    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;

    @BindView(R.id.nextTV)
    public TextView nextTV;

    @BindView(cn.ralvonia.hospital.R.id.processingOpinionsET)
    public EditText processingOpinionsET;

    @BindView(R.id.drugListRV)
    public RecyclerView drugListRV;

    @BindView(cn.ralvonia.hospital.R.id.prescribeLL)
    public LinearLayout prescribeLL;

    @BindView(cn.ralvonia.hospital.R.id.prescribeTV)
    public TextView prescribeTV;

    /**
     * Intent extra keys shared by startForResult and readIntentExtras.
     */
    private static final String TREATMENT_OPTIONS = "treatmentOptions";
    private static final String ASK_ID = "askId";//问诊id
    private static final String PRESCRIPTION_CODE = "prescriptionCode";//选中的处方code

    private String initialOpinion;//初始处理意见
    private String askId;//问诊id
    private String initialPrescriptionCode;//初始选中的处方编码
    /**
     * Starts as "" so the equals call in handleBackPressed has a non-null receiver even before any
     * collection.
     */
    private String resultPrescriptionCode = "";//选中的处方编码
    /**
     * Reused across calls: collectPrescriptionInfo clears it first, so a second save does not
     * duplicate entries.
     */
    private ArrayList<String> prescriptionInfoList = new ArrayList<>();//选中处方药品信息

    /**
     * Result extra keys the caller reads in onActivityResult.
     */
    public static final String TREATMENT = "treatment";//返回的意见值
    public static final String RESULT_PRESCRIPTION_CODE = "resultPrescriptionCode";//返回的处方编码
    public static final String PRESCRIPTION_INFO = "prescriptionInfo";//返回的处方详细药品信息

    private TreatmentOpinionAdapter prescriptionAdapter;//处方列表适配器

    @Override
    public void initViews() {
        nextTV.setText(cn.ralvonia.hospital.R.string.save);
        // The extras must be read before the text field is filled and before the adapter gets
        // initialPrescriptionCode.
        readIntentExtras();
        titleTV.setText("治疗处理意见");

        progressBarView.setRepeatLoadDataListener(() -> reloadPrescriptions());

        processingOpinionsET.setText(initialOpinion);
        // setFilters replaces any filters already on the field with the emoji filter alone.
        processingOpinionsET.setFilters(new InputFilter[]{new EmojiInputFilter()});

        drugListRV.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter starts with an empty list that showDrugInfo fills later.
        prescriptionAdapter = new TreatmentOpinionAdapter(this, initialPrescriptionCode, new ArrayList<>());
        drugListRV.setAdapter(prescriptionAdapter);
        // The result arrives through showDrugInfo, or through showEmpty, which shows the failure
        // state.
        loadPrescriptions(true);
    }

    @Override
    public int getLayoutId2() {
        return cn.ralvonia.hospital.R.layout.activity_treatment_opinion;
    }

    @Override
    public PrescriptionDrugContract.PrescriptionDrugPresenter createPresenter() {
        return new DrugInfoPresenter(this);
    }

    @Override
    public void showDrugInfo(ElectronicMedicalPrescriptionDrugInfo electronicMedicalPrescriptionDrugInfo) {
        progressBarView.loadSuccess();
        // A null reply, a null list or an empty list hides the list and shows the prescribe panel
        // in its place.
        if (electronicMedicalPrescriptionDrugInfo == null || electronicMedicalPrescriptionDrugInfo.getList() == null ||
                electronicMedicalPrescriptionDrugInfo.getList().size() == 0) {
            prescribeLL.setVisibility(View.VISIBLE);
            drugListRV.setVisibility(View.GONE);
            return;
        }

        prescriptionAdapter.setData(electronicMedicalPrescriptionDrugInfo.getList());
    }

    public void readIntentExtras() {
        Intent intent = getIntent();
        initialOpinion = intent.getStringExtra(TREATMENT_OPTIONS);
        askId = intent.getStringExtra(ASK_ID);
        initialPrescriptionCode = intent.getStringExtra(PRESCRIPTION_CODE);
    }

    public static void startForResult(Activity activity, String treatmentOptions, String askId, String prescriptionCode, int requestCode) {
        Intent intent = new Intent(activity, TreatmentOpinionActivity.class);
        intent.putExtra(TREATMENT_OPTIONS, treatmentOptions);
        intent.putExtra(ASK_ID, askId);
        intent.putExtra(PRESCRIPTION_CODE, prescriptionCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @OnClick({R.id.backRL, R.id.nextRL})
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.backRL) {
            handleBackPressed();
        } else if (id == R.id.nextRL) {
            saveResult();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPressed();
            // Returning false without calling super skips the default back handling, so only
            // handleBackPressed decides whether to leave.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showEmpty() {
        progressBarView.loadFail();
    }

    /**
     * 处理返回事件，包括点击后退键、后退按钮
     */
    private void handleBackPressed() {
        String treatmentOptions = processingOpinionsET.getText().toString();
        collectPrescriptionInfo();

        boolean isEqual;

        try {
            // Example: initialOpinion is null and the field is empty, so "" equals "" and this
            // step passes; with an initial code "A,B" and only A still checked, "A" differs and
            // the dialog opens.
            isEqual = treatmentOptions.equals(TextUtils.isEmpty(initialOpinion) ? "" : initialOpinion);
            isEqual = isEqual && resultPrescriptionCode.equals(TextUtils.isEmpty(initialPrescriptionCode) ? "" : initialPrescriptionCode);
        } catch (Exception e) {
            // Any failure in the comparison counts as a change, so the dialog is shown rather than
            // edits being lost.
            isEqual = false;
        }

        if (isEqual) {
            // Finishing without setResult leaves the caller with RESULT_CANCELED.
            finish();
            return;
        }

        //弹框提示信息
        ConfirmDialog confirmDialog = new ConfirmDialog(this,
                getResources().getString(cn.ralvonia.hospital.R.string.electronic_dialog_title),
                getResources().getString(cn.ralvonia.hospital.R.string.electronic_dialog_noneed),
                getResources().getString(cn.ralvonia.hospital.R.string.electronic_dialog_sure_save)) {
            @Override
            public void onOk(Dialog dialog) {
                // OK saves and returns the edits; cancel finishes without a result.
                saveResult();
            }

            @Override
            public void onCancel(Dialog dialog) {
                finish();
            }
        };
        confirmDialog.show();

    }

    private void loadPrescriptions(boolean showLoadingView) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (showLoadingView) {
                progressBarView.startLoading();
            }
            // Requests go out for the stored askId, so readIntentExtras must already have run.
            presenter.loadDrugs(askId);
        } else {
            progressBarView.noNet();
        }
    }

    private void collectPrescriptionInfo() {
        prescriptionInfoList.clear();
        StringBuilder prescriptionCode = new StringBuilder();
        List<ElectronicMedicalPrescriptionDrugInfo.ListBean> prescriptions = prescriptionAdapter.getItems();
        if (prescriptions != null && prescriptions.size() > 0) {
            for (ElectronicMedicalPrescriptionDrugInfo.ListBean prescription : prescriptions) {
                if (prescription.isCheck()) {
                    // Each code gets a trailing comma, and the last one is trimmed below.
                    prescriptionCode.append(prescription.getPrescriptionCode() + ",");
                    List<ElectronicMedicalPrescriptionDrugInfo.ListBean.DrugListBean> drugList = prescription.getDrugList();
                    StringBuilder prescriptionInfo = new StringBuilder();
                    for (int i = 0; i < drugList.size(); i++) {
                        ElectronicMedicalPrescriptionDrugInfo.ListBean.DrugListBean d = drugList.get(i);
                        // Example: the second drug with amount 2 and unit "盒" gives
                        // "2、name，packing，2盒"; desInfo follows, or dosage when desInfo is empty,
                        // and then a newline.
                        String drugInfo = (i + 1) + "、" + d.getProductName() + "，" + d.getPacking() + "，" + d.getAmount() + d.getUnit();
                        prescriptionInfo.append(drugInfo + "，" + (!TextUtils.isEmpty(d.getDesInfo()) ? d.getDesInfo() : d.getDosage()) + "\n");
                    }
                    // One text block is added per checked prescription, in adapter order.
                    prescriptionInfoList.add(prescriptionInfo.toString());
                }
            }
        }

        if (!TextUtils.isEmpty(prescriptionCode.toString())) {
            // Example: "A,B," becomes "A,B"; with nothing checked, the field stays "".
            resultPrescriptionCode = prescriptionCode.substring(0, prescriptionCode.toString().length() - 1);
        } else {
            resultPrescriptionCode = "";
        }
    }

    private void reloadPrescriptions() {
        loadPrescriptions(true);
    }

    /**
     * 保存结果
     */
    private void saveResult() {
        // Collecting first makes the extras reflect the current checkboxes.
        collectPrescriptionInfo();

        Intent resultData = new Intent();
        resultData.putExtra(TREATMENT, processingOpinionsET.getText().toString());
        resultData.putExtra(RESULT_PRESCRIPTION_CODE, resultPrescriptionCode);
        resultData.putStringArrayListExtra(PRESCRIPTION_INFO, prescriptionInfoList);

        setResult(RESULT_OK, resultData);
        finish();
    }

}
