/*
 * Holds one disease entry and can turn its disease text and ICD code into a CommonDiagnosis for
 * code that works with that type.
 */
package cn.ralvonia.hospital.model;

import cn.ralvonia.hospital.database.entity.CommonDiagnosis;

public class DiseaseInfo
{
    private String askId;
    private String bizType;
    private String disease;
    private String icd;
    private String treatmentName;
    private String treatmentType;

    /**
     * Builds a new CommonDiagnosis from disease and icd only, passed in that order; askId, bizType
     * and both treatment fields are dropped. Each call returns a separate object, and null values
     * go to the constructor unchanged.
     */
    public CommonDiagnosis convertToCommonDiagnosis()
    {
        CommonDiagnosis commonDiagnosis = new CommonDiagnosis(disease, icd);
        return commonDiagnosis;
    }

    public String getAskId()
    {
        return askId;
    }

    public String getBizType()
    {
        return bizType;
    }

    public String getDisease()
    {
        return disease;
    }

    public String getIcd()
    {
        return icd;
    }

    public String getTreatmentName()
    {
        return treatmentName;
    }

    public String getTreatmentType()
    {
        return treatmentType;
    }

    public void setAskId(String askId)
    {
        this.askId = askId;
    }

    public void setBizType(String bizType)
    {
        this.bizType = bizType;
    }

    public void setDisease(String disease)
    {
        this.disease = disease;
    }

    public void setIcd(String icd)
    {
        this.icd = icd;
    }

    public void setTreatmentName(String treatmentName)
    {
        this.treatmentName = treatmentName;
    }

    public void setTreatmentType(String treatmentType)
    {
        this.treatmentType = treatmentType;
    }
}
