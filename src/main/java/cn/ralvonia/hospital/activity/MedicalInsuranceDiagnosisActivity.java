/*
 * A diagnosis picker for medical insurance. It reads an insurance code from the launching intent
 * and looks up the matching insurance to get the maximum number of diagnoses. It then builds the
 * list model with that code and limit. Unlike the base screen, it hides common diagnoses.
 */
package cn.ralvonia.hospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.ralvonia.hospital.R;
import cn.ralvonia.hospital.database.entity.CommonDiagnosis;
import cn.ralvonia.hospital.model.MedicalInsurance;

import app.core.common.util.ToastUtils;
import app.contract.DiagnosisContract;
import app.hospital.presenter.DiagnosisListModel;
import app.hospital.common.InsuranceLookup;

import lib.base.core.context.AppContextHolder;

import java.util.ArrayList;

public class MedicalInsuranceDiagnosisActivity extends DiagnosisActivity {

    /**
     * Set in createPresenter and always at least 1 afterwards.
     */
    public int diagnosisLimit;

    public String medicalInsuranceCode;


    /**
     * The diagnosis list is optional and is added only when non-null; the insurance code is always
     * put, even if null.
     */
    public static void launch(Activity activity, int requestCode, String medicalInsuranceCode, ArrayList<CommonDiagnosis> list) {
        Intent intent = new Intent(activity, MedicalInsuranceDiagnosisActivity.class);
        if (list != null) {
            intent.putParcelableArrayListExtra("DIAGNOSIS_LIST", list);
        }
        intent.putExtra("MEDICAL_INSURANCE_CODE", medicalInsuranceCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void setSearchMode(boolean isSearchMode) {
        searchResultContainer.setVisibility(isSearchMode ? View.VISIBLE : View.GONE);
    }

    @Override
    public void addTypedDiagnosis(boolean isSpecialChar) {
        // Only refreshes the tag state; no typed text is added here.
        refreshTagState();
    }

    @Override
    public void initData() {
        super.initData();
        // 社保不显示常见诊断
        diagnosticResultET.setOnEditorActionListener(null);
        commonDiagnosisContainer.setVisibility(View.GONE);
    }

    @Override
    public String getMaxCountMessage() {
        return "您已添加" + diagnosisLimit + "个诊断，不可再添加";
    }

    @Override
    public DiagnosisContract.DiagnosisListView createPresenter() {
        medicalInsuranceCode = getIntent().getStringExtra("MEDICAL_INSURANCE_CODE");
        MedicalInsurance matchInsurance = InsuranceLookup.findInsurance(medicalInsuranceCode);
        // finish does not end this method, so a presenter is still built for an unknown code, with
        // the limit falling back to 1.
        if (matchInsurance == null) {
            ToastUtils.showToast(AppContextHolder.getContext(), R.string.medical_insurnce_type_error);
            finish();
        }

        diagnosisLimit = matchInsurance == null ? 0 : matchInsurance.getDiagnosisLimitNum();
        // Example: an unknown code gives 0, and a limit of 0 or less from the insurance also
        // becomes 1, so at least one diagnosis is always allowed.
        if (diagnosisLimit <= 0) {
            diagnosisLimit = 1;
        }


        return new DiagnosisListModel(this, medicalInsuranceCode, diagnosisLimit);
    }


}
