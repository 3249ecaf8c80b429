/*
 * Adapts the base diagnosis presenter for medical insurance. The default diagnosis type comes from
 * the insurance code, common diagnoses are switched off by returning null, and the diagnosis limit
 * is the number passed to the constructor.
 */
package cn.ralvonia.hospital.presenter;

import cn.ralvonia.hospital.contract.DiagnosisContract;
import cn.ralvonia.hospital.database.entity.CommonDiagnosis;
import cn.ralvonia.hospital.utils.MedicalInsuranceInfoUtils;

import java.util.List;

/**
 * 描 述 : 医保诊断页面逻辑
 */
public class MedicalInsuranceDiagnosisPresenter extends DiagnosisPresenter {

    private String insuranceCode;

    private int limitDiagnosisNum;

    public MedicalInsuranceDiagnosisPresenter(DiagnosisContract.IView view, String insuranceCode, int limitDiagnosisNum) {
        super(view);
        this.insuranceCode = insuranceCode;
        this.limitDiagnosisNum = limitDiagnosisNum;
    }

    @Override
    protected int getDefaultDiagnosisType() {
        Integer diagnosisType = MedicalInsuranceInfoUtils.getDiagnosisType(insuranceCode);
        // A code with no known type maps to 0. Returning the null Integer directly would throw a
        // NullPointerException on unboxing.
        return diagnosisType == null ? 0 : diagnosisType;
    }

    @Override
    public List<CommonDiagnosis> getCommonDiagnosis() {
        // 医保不走常用诊断
        return null;
    }

    @Override
    public int getLimitDiagnosisNum() {
        return limitDiagnosisNum;
    }
}
