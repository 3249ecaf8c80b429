/*
 * Diagnosis picker whose input and output is a single string of names joined by a full-width
 * semicolon "；". initViews splits the DIAGNOSIS_LIST extra into CommonDiagnosis entries and keeps
 * a separate copy of them as originalDiagnoses. commit hides the keyboard, saves the selected
 * diagnoses as common ones, and returns them joined the same way under DIAGNOSIS_LIST with
 * RESULT_OK. launchForDiagnosis starts it for a result.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.ralvonia.hospital.database.entity.CommonDiagnosis;

import app.core.common.util.AppProcessUtils;

import app.hospital.common.PrescriptionPresenter;

import java.util.ArrayList;

public class MedicalRecordDiagnosisActivity extends DiagnosisActivity {

    private String diagnosisText = "";

    @Override
    public void initViews() {
        final String list = getIntent().getStringExtra("DIAGNOSIS_LIST");
        // A missing or empty extra becomes "".
        this.diagnosisText = TextUtils.isEmpty(list) ? "" : list;

        this.selectedDiagnoses = new ArrayList<>();
        if (!TextUtils.isEmpty(list)) {
            // For example, "A；B" becomes two entries A and B, and text without the separator
            // becomes one entry. String.split drops trailing empties, so "A；" also gives just A.
            if (list.contains("；")) {
                String[] names = list.split("；");
                for (String name : names) {
                    selectedDiagnoses.add(new CommonDiagnosis(name));
                }
            } else {
                selectedDiagnoses.add(new CommonDiagnosis(list));
            }
        }

        // A separate list so later edits to selectedDiagnoses do not change it, though both lists
        // share the same entry objects.
        this.originalDiagnoses = new ArrayList<>(selectedDiagnoses.size());
        this.originalDiagnoses.addAll(selectedDiagnoses);
    }

    @Override
    public void commit() {
        AppProcessUtils.hideKeyboard(this);
        saveAndFinish();
    }

    /**
     * 保存选择的诊断结果并返回
     */
    private void saveAndFinish() {
        // addTypedDiagnosis runs before saving and joining, so the list it leaves is the one saved
        // and returned.
        addTypedDiagnosis(true);
        PrescriptionPresenter.saveCommonDiagnoses(selectedDiagnoses);
        Intent data = new Intent();
        data.putExtra("DIAGNOSIS_LIST", joinDiagnosisNames(selectedDiagnoses));
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 将诊断列表用中文分号拼接
     *
     * @param commonDiagnoses 诊断列表
     * @return 诊断结果
     */
    public static String joinDiagnosisNames(ArrayList<CommonDiagnosis> commonDiagnoses) {
        // Appends a separator after each name and then removes the last one; for example, A and B
        // give "A；B", and an empty list gives "".
        StringBuilder builder = new StringBuilder();
        for (CommonDiagnosis commonDiagnosis : commonDiagnoses) {
            builder.append(commonDiagnosis.getIcdName()).append("；");
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * 跳转到选择诊断页面
     *
     * @param diagnosisText 已经选取过的诊断语句
     */
    public static void launchForDiagnosis(Activity activity, int requestCode, String diagnosisText) {
        Intent intent = new Intent(activity, MedicalRecordDiagnosisActivity.class);
        // A null text leaves the extra out, which initViews treats as an empty selection.
        if (diagnosisText != null) {
            intent.putExtra("DIAGNOSIS_LIST", diagnosisText);
        }
        activity.startActivityForResult(intent, requestCode);
    }

}
