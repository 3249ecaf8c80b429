/*
 * Holds the latest consultation record as a plain mutable bean with no logic of its own, plus
 * string constants for the known business sub-codes.
 */
package com.jk.imlib.net.entity;

public class LatestInterrogation {

    /**
     * Known values for bizSubCode; setBizSubCode does not check against them, so any string, or
     * null, can be stored.
     */
    public static final String BIZ_SUB_CODE_JINGTAI_SMI = "jingtaiSMI";//景泰SMI问诊
    public static final String BIZ_SUB_CODE_TUMUSHUKE_SMI = "tumushukeSMI";//图木舒克SMI问诊
    public static final String BIZ_SUB_CODE_SUPPORT_XINJIANG = "supportXinjiang";//援疆问诊
    public static final String BIZ_SUB_CODE_HUANGPU_VIP ="vipHuangPu" ;//黄埔会员问诊

    private String doctorTip;
    private String patientTip;
    /**
     * The primitive fields default to 0 or false when no value is set, so an unset remainAskTime
     * reads as 0.
     */
    private int remainAskTime;
    private int askId;
    /**
     * conStatus and isVisit are boxed, so they stay null when unset; unboxing either into an int
     * then throws NullPointerException.
     */
    private Integer conStatus;
    private int patientPayType;
    private Integer isVisit;
    /**
     * JavaBeans naming derives the property name submit, not isSubmit, from the accessors isSubmit
     * and setSubmit.
     */
    private boolean isSubmit;
    private int sourceType;
    private String bizSubCode;
    private boolean smiFlag;

    public String getDoctorTip() {
        return doctorTip;
    }

    public void setDoctorTip(String doctorTip) {
        this.doctorTip = doctorTip;
    }

    public String getPatientTip() {
        return patientTip;
    }

    public void setPatientTip(String patientTip) {
        this.patientTip = patientTip;
    }

    public int getRemainAskTime() {
        return remainAskTime;
    }

    public void setRemainAskTime(int remainAskTime) {
        this.remainAskTime = remainAskTime;
    }

    public int getAskId() {
        return askId;
    }

    public void setAskId(int askId) {
        this.askId = askId;
    }

    public Integer getConStatus() {
        return conStatus;
    }

    public void setConStatus(Integer conStatus) {
        this.conStatus = conStatus;
    }

    public int getPatientPayType() {
        return patientPayType;
    }

    public void setPatientPayType(int patientPayType) {
        this.patientPayType = patientPayType;
    }

    public Integer getIsVisit() {
        return isVisit;
    }

    public void setIsVisit(Integer isVisit) {
        this.isVisit = isVisit;
    }

    public boolean isSubmit() {
        return isSubmit;
    }

    public void setSubmit(boolean submit) {
        isSubmit = submit;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getBizSubCode() {
        return bizSubCode;
    }

    public void setBizSubCode(String bizSubCode) {
        this.bizSubCode = bizSubCode;
    }

    public boolean isSmiFlag() {
        return smiFlag;
    }

    public void setSmiFlag(boolean smiFlag) {
        this.smiFlag = smiFlag;
    }
}
