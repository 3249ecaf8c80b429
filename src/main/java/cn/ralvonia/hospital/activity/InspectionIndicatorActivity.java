/*
 * Edits six examination values and hands them back to the calling screen as a String array. start
 * passes the previous six values and an askId. initData fills the inputs from those values, then
 * asks AssistMedicalRecordPresenter for the patient's uploaded record. The record's five values
 * are cached in recordValues, summarised in patientUploadTV, and can be appended into the first
 * five inputs with copyTV. Saving returns all six texts under INSPECTION_KEY with RESULT_OK. Going
 * back compares the inputs with the starting values and asks about saving only if something
 * changed.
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

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.model.PatientMedicalRecord;
import cn.ralvonia.hospital.view.ExpandableTextView;
import cn.ralvonia.hospital.widget.ConfirmDialog;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.hospital.presenter.AssistMedicalRecordPresenter;
import app.hospital.common.EmojiInputFilter;
import app.contract.AssistMedicalRecordContract;

public class InspectionIndicatorActivity extends BaseMVPActivity<AssistMedicalRecordContract.Presenter> implements AssistMedicalRecordContract.View
{
    /**
     * Uploaded values in the order of the first five inputs. They stay null until
     * showMedicalRecord receives a non-null record; the record has no value for the auxiliary
     * input.
     */
    private String[] recordValues = new String[5];

    @BindView(com.ralvonia.x5.R.id.titleTV)
    public TextView titleTV;

    @BindView(com.ralvonia.live.R.id.nextTV)
    public TextView nextTV;

    @BindView(R.id.patientUploadTV)
    public ExpandableTextView patientUploadTV;

    @BindView(R.id.patientUploadLL)
    public LinearLayout patientUploadLL;

    @BindView(R.id.partView)
    public View partView;

    @BindView(R.id.bodyTemperatureET)
    public EditText bodyTemperatureET;

    @BindView(R.id.heartRateET)
    public EditText heartRateET;

    @BindView(R.id.systolicBloodPressureET)
    public EditText systolicBloodPressureET;

    @BindView(R.id.diastolicBloodPressureET)
    public EditText diastolicBloodPressureET;


    @BindView(R.id.otherMedicalExaminationET)
    public EditText otherMedicalExaminationET;

    @BindView(R.id.auxiliaryInspectionET)
    public EditText auxiliaryInspectionET;

    /**
     * Result extra key; the array stored under it uses the same index order as inspectionInfo.
     */
    public static final String INSPECTION_KEY = "inspection";

    /**
     * Starting values from the intent, indexed 0 to 5 in input order. showInspectionInfo reads all
     * six indexes, while checkUnsavedChanges treats a missing array or entry as "".
     */
    private String[] inspectionInfo;

    private static final String INSPECTION_INDICATOR_INFO_KEY = "inspectionIndicatorInfo";

    private static final String ASK_ID_KEY = "askId";

    /**
     * Identifies the record that loadRecord asks the presenter for.
     */
    private String askId;

    @OnClick({com.ralvonia.live.R.id.backRL, R.id.copyTV, com.ralvonia.live.R.id.nextRL})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case com.ralvonia.live.R.id.backRL:
                //返回
                checkUnsavedChanges();
                break;
            case R.id.copyTV:
                //将患者上传的指标追加到输入框
                try {
                    // Each call trims the existing text and appends the uploaded value directly; a
                    // null value appends nothing. The auxiliary input is left alone because the
                    // record has only five values.
                    appendText(bodyTemperatureET, recordValues[0]);
                    appendText(heartRateET, recordValues[1]);
                    appendText(systolicBloodPressureET, recordValues[2]);
                    appendText(diastolicBloodPressureET, recordValues[3]);
                    appendText(otherMedicalExaminationET, recordValues[4]);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Saving always returns the current six texts, whether or not they changed.
            case com.ralvonia.live.R.id.nextRL:
                //完成指标录入
                returnResult(new String[]{textOf(bodyTemperatureET), textOf(heartRateET), textOf(systolicBloodPressureET),
                        textOf(diastolicBloodPressureET), textOf(otherMedicalExaminationET), textOf(auxiliaryInspectionET)});
                break;
        }
        // Runs after whichever branch ran, including after finish has been requested.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through the same check as backRL. super is not called for it, so the
        // check alone decides whether the screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            checkUnsavedChanges();
            return false;
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }

    // 有改动时询问是否保存
    private void checkUnsavedChanges()
    {
        // Same six values and order as the saved result, so OK in the dialog can return this array
        // as is.
        String current[] = new String[] {textOf(bodyTemperatureET), textOf(heartRateET), textOf(systolicBloodPressureET),
                textOf(diastolicBloodPressureET), textOf(otherMedicalExaminationET), textOf(auxiliaryInspectionET)};
        boolean isNoNeedSave = true;
        // Any index whose text differs marks the screen as changed. For example, a null starting
        // value and an empty input both count as "", so they match. A starting "36.5" against an
        // input of "36.5 " does not match, because nothing is trimmed.
        for (int i = 0; i < current.length;i++)
        {
            String last = "";
            // The catch covers an inspectionInfo that is null or has fewer than six entries; that
            // value then counts as "".
            try{
               if(!TextUtils.isEmpty(inspectionInfo[i])){
                   last = inspectionInfo[i];
               }
            }catch (Exception e){
                last = "";
            }
            if (!current[i].equals(last))
            {
                isNoNeedSave = false;
            }
        }

        if (isNoNeedSave)  //内容未改动
        {
            finish();
        }
        else
        {
            // OK returns the edited values. Cancel closes without setting a result, so the caller
            // gets the default RESULT_CANCELED.
            new ConfirmDialog(this,
                    getResources().getString(R.string.electronic_dialog_title),
                    getResources().getString(R.string.electronic_dialog_noneed),
                    getResources().getString(R.string.electronic_dialog_sure_save)) {
                @Override
                public void onOk(Dialog dialog) {
                    returnResult(current);
                }

                @Override
                public void onCancel(Dialog dialog) {
                    finish();
                }
            }.show();
        }
    }

    /**
     * Returns the raw text without trimming; both the change check and the saved result depend on
     * this.
     */
    private String textOf(EditText editText) {
        return editText.getText().toString();
    }

    private void loadRecord() {
        presenter.loadMedicalRecord(askId);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        inspectionInfo = intent.getStringArrayExtra(INSPECTION_INDICATOR_INFO_KEY);
        askId = intent.getStringExtra(ASK_ID_KEY);
    }

    /**
     * Each non-empty value becomes a segment of label, value, unit and a full-width comma. Cutting
     * the last character removes only the final comma. For example, if only the heart rate "72" is
     * set, the result is one segment without its trailing comma. If no value is set, the result is
     * "".
     */
    private String buildUploadSummary() {
        StringBuilder uploadSummaryBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(recordValues[0])) {
            uploadSummaryBuilder.append(   "体温：" + recordValues[0] + "℃，");
        }
        if (!TextUtils.isEmpty(recordValues[1])) {
            uploadSummaryBuilder.append("心率：" + recordValues[1] + "次/分，");
        }
        if (!TextUtils.isEmpty(recordValues[2])) {
            uploadSummaryBuilder.append("收缩压：" + recordValues[2] + "mmhg，");
        }
        if (!TextUtils.isEmpty(recordValues[3])) {
            uploadSummaryBuilder.append("舒张压：" + recordValues[3] + "mmhg，");
        }
        if (!TextUtils.isEmpty(recordValues[4])) {
            uploadSummaryBuilder.append("其他检查：" + recordValues[4] + "，");
        }
        String summaryText = uploadSummaryBuilder.toString();
        return TextUtils.isEmpty(summaryText)
                ? "" : summaryText.substring(0, summaryText.length() - 1);
    }

    /**
     * The parameter shadows the field, so the caller receives exactly the array passed in, not the
     * starting values.
     */
    private void returnResult(String[] inspectionInfo) {
        Intent intent = new Intent();
        intent.putExtra(INSPECTION_KEY, inspectionInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Existing text is trimmed before the new text is appended; for example, " 37 " plus null
     * becomes "37". The cursor is moved to the end only when there is text to place it in.
     */
    private void appendText(EditText editText, String text) {
        String originalText = editText.getText().toString().trim();
        String appendText = originalText + (text == null ? "" : text);
        editText.setText(appendText);
        if (!TextUtils.isEmpty(appendText)) {
            editText.setSelection(editText.getText().toString().length());
        }
    }

    /**
     * The caller receives the result in onActivityResult under requestCode.
     * inspectionIndicatorInfo should hold six entries in input order.
     */
    public static void start(Activity activity, String[] inspectionIndicatorInfo, String askId,  int requestCode) {
        Intent intent = new Intent(activity, InspectionIndicatorActivity.class);
        intent.putExtra(INSPECTION_INDICATOR_INFO_KEY, inspectionIndicatorInfo);
        intent.putExtra(ASK_ID_KEY, askId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.activity_inspection_indicator;
    }

    @Override
    public void initData() {
        nextTV.setText(R.string.save);
        // Must come before showInspectionInfo, which reads inspectionInfo, and before loadRecord, which
        // needs askId.
        readIntentExtras();
        showInspectionInfo();
        loadRecord();
    }

    @Override
    public void onRecordEmpty() {
        patientUploadLL.setVisibility(View.GONE);
        partView.setVisibility(View.GONE);
    }

    @Override
    public void showMedicalRecord(PatientMedicalRecord compoundRecord) {
        // A null record leaves recordValues as they were; the first time they are all null, so the
        // summary is empty and the panel stays hidden.
        if (compoundRecord != null)
        {
            recordValues[0] = compoundRecord.getTemperature();
            recordValues[1] = compoundRecord.getHeartRate();
            recordValues[2] = compoundRecord.getHighPressure();
            recordValues[3] = compoundRecord.getLowPressure();
            recordValues[4] = compoundRecord.getOtherCheck();
        }

        String summary = buildUploadSummary();
        // The panel and divider are shown only when at least one uploaded value is non-empty.
        if (TextUtils.isEmpty(summary)) {
            patientUploadLL.setVisibility(View.GONE);
            partView.setVisibility(View.GONE);
        }
        else {
            patientUploadLL.setVisibility(View.VISIBLE);
            patientUploadTV.setText(summary);
            partView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public AssistMedicalRecordContract.Presenter createPresenter() {
        return new AssistMedicalRecordPresenter(this);
    }

    private void showInspectionInfo() {
        titleTV.setText("检查指标");
        bodyTemperatureET.setText(inspectionInfo[0]);
        heartRateET.setText(inspectionInfo[1]);
        systolicBloodPressureET.setText(inspectionInfo[2]);
        diastolicBloodPressureET.setText(inspectionInfo[3]);
        otherMedicalExaminationET.setText(inspectionInfo[4]);
        auxiliaryInspectionET.setText(inspectionInfo[5]);

        // Only the two free-text inputs get the emoji filter. setFilters replaces any filters
        // declared in the layout for these inputs.
        otherMedicalExaminationET.setFilters(new InputFilter[]{new EmojiInputFilter()});
        auxiliaryInspectionET.setFilters(new InputFilter[]{new EmojiInputFilter()});
    }
}
