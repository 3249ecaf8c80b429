/*
 * Holds one electronic medical record as a serializable object: patient identity and vital signs,
 * consultation and prescription text, the history fields, examination notes and the treating
 * doctor's details. It has only plain getters and setters, so every value is exactly what the
 * caller or deserializer put there, with nothing validated, trimmed or derived. Object fields stay
 * null and the int and long fields stay 0 until set, so a 0 id or doctorId cannot be told apart
 * from an unset one. Measurements such as height, temperature and blood pressure are kept as text,
 * which leaves parsing and units to whoever reads them.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;
import java.util.List;

/**
 * 电子病历
 */
public class MedicalRecordsInfo implements Serializable {

    /**
     * Fixes the Java serialization version; changing it makes instances serialized under the old
     * value fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 6512276263437517048L;

    /**自增长的病历ID*/
    private int id;
    /**问诊ID*/
    private String askId;
    /**拆方后的一方病历码*/
    private String medicalHistoryCode;
    /**患者姓名*/
    private String name;
    /**患者性别*/
    private String sex;
    /**患者年龄*/
    private String ageView;
    /**患者身份证*/
    private String idCard;
    /**归档ID*/
    private String archiveId;
    /**患者身高*/
    private String height;
    /**患者体重*/
    private String weight;
    /**体温*/
    private String temperature;
    /**高压*/
    private String highPressure;
    /**低压*/
    private String lowPressure;
    /**心率*/
    private String heartRate;
    /**问诊信息*/
    private String askInfo;
    /**图文病历所有问诊的药方*/
    private String prescriptionInfo;
    /**图文病历所有问诊的药方 的病历码*/
    private String prescriptionCode;
    /**
     * The setter stores the list reference it is given and the getter hands back that same
     * reference, so changes made through either side show up in this record; it is null until set.
     */
    private List<String> prescriptionInfoList;
    /**
     * Diagnosis text, stored apart from chiefComplaint and treatmentOptions; none of these is
     * derived from another here.
     */
    private String diagnosis;
    /**
     * 主诉
     */
    private String chiefComplaint;
    /**处理意见*/
    private String treatmentOptions;
    /**病历创建时间*/
    private long createTime;
    /**病历最新更新时间*/
    private long updateTime;
    /**0-无权限；1-有权限*/
    private int bizStatus;
    /**病人关系*/
    private String relationView;
    /**是否结婚了 0-未结婚；1-已婚；2-离异；3-丧偶*/
    private String marriageState;
    /**疾病史*/
    private String illnessHistory;
    /**家庭病史*/
    private String familyDisHis;
    /**既往史*/
    private String previousHistory;
    /**婚育史*/
    private String marriageHistory;
    /**月经史*/
    private String menstruationHistory;
    /**
     * Free text, returned exactly as stored; null until set.
     */
    private String birthState;
    /**辅助检查*/
    private String auxiliaryCheck;
    /**其他检查*/
    private String otherCheck;
    /**科室名字*/
    private String departmentName;
    /**医生医院名字*/
    private String doctorHospitalName;
    /**医生姓名*/
    private String doctorName;
    /**医生ID*/
    private int doctorId;

    public String getAgeView() {
        return ageView;
    }

    public String getArchiveId() {
        return archiveId;
    }

    public String getAskId() {
        return askId;
    }

    public String getAskInfo() {
        return askInfo;
    }

    public String getAuxiliaryCheck() {
        return auxiliaryCheck;
    }

    public String getBirthState() {
        return birthState;
    }

    /**
     * Returns the stored code unchanged, so any int passed to setBizStatus comes back as well, not
     * only 0 or 1; a record where it was never set reads 0, the no-permission value.
     */
    public int getBizStatus() {
        return bizStatus;
    }

    public String getChiefComplaint() {
        return chiefComplaint;
    }

    /**
     * Returns the raw long given to setCreateTime, or 0 if it was never set; no unit or clock
     * conversion happens here.
     */
    public long getCreateTime() {
        return createTime;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public String getDoctorHospitalName() {
        return doctorHospitalName;
    }

    /**
     * Primitive int, so 0 comes back both for a record that was never filled in and for a doctor
     * whose ID really is 0.
     */
    public int getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getFamilyDisHis() {
        return familyDisHis;
    }

    public String getHeartRate() {
        return heartRate;
    }

    public String getHeight() {
        return height;
    }

    /**
     * Blood pressure is split into two text fields, and nothing here checks that the high value is
     * above the low one or that either is numeric.
     */
    public String getHighPressure() {
        return highPressure;
    }

    /**
     * Reads 0 until setId is called.
     */
    public int getId() {
        return id;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getIllnessHistory() {
        return illnessHistory;
    }

    public String getLowPressure() {
        return lowPressure;
    }

    public String getMarriageHistory() {
        return marriageHistory;
    }

    /**
     * The marriage code is a String, so callers compare text such as "1" rather than ints; values
     * outside 0 to 3 are not rejected.
     */
    public String getMarriageState() {
        return marriageState;
    }

    public String getMedicalHistoryCode() {
        return medicalHistoryCode;
    }

    public String getMenstruationHistory() {
        return menstruationHistory;
    }

    public String getName() {
        return name;
    }

    public String getOtherCheck() {
        return otherCheck;
    }

    public String getPrescriptionCode() {
        return prescriptionCode;
    }

    /**
     * Single text form of the prescriptions, kept apart from prescriptionInfoList; setting one
     * does not update the other.
     */
    public String getPrescriptionInfo() {
        return prescriptionInfo;
    }

    public List<String> getPrescriptionInfoList() {
        return prescriptionInfoList;
    }

    public String getPreviousHistory() {
        return previousHistory;
    }

    public String getRelationView() {
        return relationView;
    }

    public String getSex() {
        return sex;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getTreatmentOptions() {
        return treatmentOptions;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getWeight() {
        return weight;
    }

    /**
     * Age is stored as display text rather than a number, so no range is checked.
     */
    public void setAgeView(String ageView) {
        this.ageView = ageView;
    }

    public void setArchiveId(String archiveId) {
        this.archiveId = archiveId;
    }

    public void setAskId(String askId) {
        this.askId = askId;
    }

    public void setAskInfo(String askInfo) {
        this.askInfo = askInfo;
    }

    public void setAuxiliaryCheck(String auxiliaryCheck) {
        this.auxiliaryCheck = auxiliaryCheck;
    }

    public void setBirthState(String birthState) {
        this.birthState = birthState;
    }

    public void setBizStatus(int bizStatus) {
        this.bizStatus = bizStatus;
    }

    public void setChiefComplaint(String chiefComplaint) {
        this.chiefComplaint = chiefComplaint;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public void setDoctorHospitalName(String doctorHospitalName) {
        this.doctorHospitalName = doctorHospitalName;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setFamilyDisHis(String familyDisHis) {
        this.familyDisHis = familyDisHis;
    }

    public void setHeartRate(String heartRate) {
        this.heartRate = heartRate;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setHighPressure(String highPressure) {
        this.highPressure = highPressure;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setIllnessHistory(String illnessHistory) {
        this.illnessHistory = illnessHistory;
    }

    public void setLowPressure(String lowPressure) {
        this.lowPressure = lowPressure;
    }

    public void setMarriageHistory(String marriageHistory) {
        this.marriageHistory = marriageHistory;
    }

    public void setMarriageState(String marriageState) {
        this.marriageState = marriageState;
    }

    public void setMedicalHistoryCode(String medicalHistoryCode) {
        this.medicalHistoryCode = medicalHistoryCode;
    }

    public void setMenstruationHistory(String menstruationHistory) {
        this.menstruationHistory = menstruationHistory;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOtherCheck(String otherCheck) {
        this.otherCheck = otherCheck;
    }

    public void setPrescriptionCode(String prescriptionCode) {
        this.prescriptionCode = prescriptionCode;
    }

    public void setPrescriptionInfo(String prescriptionInfo) {
        this.prescriptionInfo = prescriptionInfo;
    }

    public void setPrescriptionInfoList(List<String> prescriptionInfoList) {
        this.prescriptionInfoList = prescriptionInfoList;
    }

    public void setPreviousHistory(String previousHistory) {
        this.previousHistory = previousHistory;
    }

    public void setRelationView(String relationView) {
        this.relationView = relationView;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setTreatmentOptions(String treatmentOptions) {
        this.treatmentOptions = treatmentOptions;
    }

    /**
     * Set independently of createTime; nothing stops updateTime from being earlier than
     * createTime.
     */
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
