/*
 * Looks up settings for one insurance by its number in the MedicalInsurance map that
 * RemoteConstantFactory provides through AppConfig. Each getter calls findInsurance and returns
 * one field of the matching entry, or null when the number is empty or has no entry. The Integer
 * results must therefore be null-checked before unboxing. The map is fetched again on every call;
 * nothing is cached here.
 */
package app.hospital.common;

import android.text.TextUtils;

import cn.ralvonia.hospital.model.MedicalInsurance;

import app.clinic.request.api.AppConfig;

import androidx.annotation.Nullable;

import com.ralvonia.bj.network.remoteconstant.RemoteConstantFactory;

import java.util.HashMap;

public class InsuranceLookup
{

    @Nullable
    public static String getAlertText(String insuranceNo)
    {
        MedicalInsurance medicalInsurance = findInsurance(insuranceNo);
        // A null result means either that no insurance matched or that the entry's alert text is
        // null; the caller cannot tell which.
        return medicalInsurance == null ? null : medicalInsurance.getAlertText();
    }
    @Nullable
    public static Integer getDiagnosisChooseType(String insuranceNo)
    {
        MedicalInsurance medicalInsurance = findInsurance(insuranceNo);
        // Returned boxed, so a missing insurance can be signalled with null.
        return medicalInsurance == null ? null : medicalInsurance.getDiagnosisChooseType();
    }
    @Nullable
    public static Integer getDiagnosisInsuranceType(String insuranceNo)
    {
        MedicalInsurance medicalInsurance = findInsurance(insuranceNo);
        return medicalInsurance == null ? null : medicalInsurance.getDiagnosisInsuranceType();
    }
    @Nullable
    public static Integer getDiagnosisLimitNum(String insuranceNo)
    {
        MedicalInsurance medicalInsurance = findInsurance(insuranceNo);
        return medicalInsurance == null ? null : medicalInsurance.getDiagnosisLimitNum();
    }
    @Nullable
    public static Integer getDiagnosisType(String insuranceNo)
    {
        MedicalInsurance medicalInsurance = findInsurance(insuranceNo);
        return medicalInsurance == null ? null : medicalInsurance.getDiagnosisType();
    }
    @Nullable
    public static Integer getDrugListBizType(String insuranceNo)
    {
        MedicalInsurance medicalInsurance = findInsurance(insuranceNo);
        return medicalInsurance == null ? null : medicalInsurance.getDrugListBizType();
    }
    @Nullable
    public static String getHospitalAddress(String insuranceNo)
    {
        MedicalInsurance medicalInsurance = findInsurance(insuranceNo);
        return medicalInsurance == null ? null : medicalInsurance.getHospitalAddress();
    }
    @Nullable
    public static String getDrugListTitle(String insuranceNo)
    {
        MedicalInsurance medicalInsurance = findInsurance(insuranceNo);
        return medicalInsurance == null ? null : medicalInsurance.getDrugListTitle();
    }

    @Nullable
    public static MedicalInsurance findInsurance(String insuranceNo)
    {
        MedicalInsurance pointedInsurance = null;
        // A null or empty number returns null without reading the remote constants.
        if (!TextUtils.isEmpty(insuranceNo))
        {
            HashMap<String, MedicalInsurance> insuranceHashMap = RemoteConstantFactory.getInstance().create(AppConfig.class).getMedicalInsuranceInfo();
            // A missing map is treated like a missing entry; the lookup needs an exact key match
            // on the number as passed.
            if (insuranceHashMap != null)
            {
                pointedInsurance = insuranceHashMap.get(insuranceNo);
            }
        }
        return pointedInsurance;
    }
}
