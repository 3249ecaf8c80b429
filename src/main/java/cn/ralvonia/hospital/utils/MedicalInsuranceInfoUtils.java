/*
 * Looks up MedicalInsurance settings keyed by proCode in a map obtained from
 * RemoteConstantFactory's ConstantApi, and exposes single fields of the entry it finds. Each
 * getter calls getMedicalInsuranceInfo afresh. Every getter returns null when the code is empty,
 * when the map is absent, or when the map holds no entry for the code, so callers must handle
 * null.
 */
package cn.ralvonia.hospital.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.ralvonia.hospital.model.MedicalInsurance;
import cn.ralvonia.hospital.network.extra.ConstantApi;

import com.ralvonia.bj.network.remoteconstant.RemoteConstantFactory;

import java.util.HashMap;

public class MedicalInsuranceInfoUtils {

    @Nullable
    public static MedicalInsurance getMedicalInsuranceInfo(String proCode) {
        // TextUtils.isEmpty treats both null and an empty string as empty, so neither reaches the
        // map.
        if (TextUtils.isEmpty(proCode)) {
            return null;
        }
        // The map is fetched again on every call rather than kept in this class.
        HashMap<String, MedicalInsurance> medicalInsurance = RemoteConstantFactory.getInstance().obtain(ConstantApi.class).getMedicalInsurance();
        if (medicalInsurance == null) {
            return null;
        }
        return medicalInsurance.get(proCode);
    }

    @Nullable
    public static String getTitle(String proCode) {
        MedicalInsurance medicalInsuranceInfo = getMedicalInsuranceInfo(proCode);
        if (medicalInsuranceInfo == null) {
            return null;
        }
        return medicalInsuranceInfo.getDrugListTitle();
    }

    @Nullable
    public static String getAlertText(String proCode) {
        MedicalInsurance medicalInsuranceInfo = getMedicalInsuranceInfo(proCode);
        if (medicalInsuranceInfo == null) {
            return null;
        }
        return medicalInsuranceInfo.getAlertText();
    }

    /**
     * Integer rather than int lets a missing entry come back as null; unboxing that result into an
     * int without a check would throw.
     */
    @Nullable
    public static Integer getDrugListType(String proCode) {
        MedicalInsurance medicalInsuranceInfo = getMedicalInsuranceInfo(proCode);
        if (medicalInsuranceInfo == null) {
            return null;
        }
        return medicalInsuranceInfo.getDrugListBizType();
    }

    @Nullable
    public static Integer getDiagnosisLimitNum(String proCode) {
        MedicalInsurance medicalInsuranceInfo = getMedicalInsuranceInfo(proCode);
        if (medicalInsuranceInfo == null) {
            return null;
        }
        return medicalInsuranceInfo.getDiagnosisLimitNum();
    }

    @Nullable
    public static Integer getDiagnosisType(String proCode) {
        MedicalInsurance medicalInsuranceInfo = getMedicalInsuranceInfo(proCode);
        if (medicalInsuranceInfo == null) {
            return null;
        }
        return medicalInsuranceInfo.getDiagnosisType();
    }

    @Nullable
    public static Integer getDiagnosisChooseType(String proCode) {
        MedicalInsurance medicalInsuranceInfo = getMedicalInsuranceInfo(proCode);
        if (medicalInsuranceInfo == null) {
            return null;
        }
        return medicalInsuranceInfo.getDiagnosisChooseType();
    }

}
