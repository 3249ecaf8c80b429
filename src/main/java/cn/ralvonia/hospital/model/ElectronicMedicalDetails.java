/*
 * Mutable bean carrying one medical record's full detail: patient identity and demographics, the
 * treating doctor, hospital and department, complaint, diagnosis and treatment text, the history
 * sections, vital signs and check results, plus the linked ask id and prescription code. Apart
 * from the two long timestamps and the int doctor id and business status, every value is a String,
 * including numeric-looking ones such as weight, heart rate and blood pressure, so no units or
 * ranges are enforced. The accessors only read and write fields; nothing is derived or checked.
 */
package cn.ralvonia.hospital.model;

/***
 * 电子病历详情model
 */
public class ElectronicMedicalDetails {

    /**
     * The id is a String here, while ElectronicMedicalRecord uses an int id, so copying between
     * the two classes needs a conversion.
     */
    private String id ;
    /**
     * Both timestamps are longs that default to 0 until set; this class fixes neither their unit
     * nor their epoch.
     */
    private long updateTime;
    private long createTime;
    /**
     * Defaults to 0, so a doctor id of 0 cannot be told apart from one that was never set.
     */
    private int doctorId;
    private String archiveId;
    private String askId;
    private String name;
    private String sex;
    /**
     * Age is held as text, so it cannot be compared or sorted numerically without parsing.
     */
    private String ageView;
    private String doctorHospitalName;
    private String departmentName;
    private String chiefComplaint;
    private String diagnosis;
    private String treatmentOptions;
    private String medicalHistoryCode;
    private String idCard;
    /**
     * Weight and height are Strings with no unit attached; any conversion falls to the caller.
     */
    private String weight;
    private String height;
    private String birthState;
    private String illnessHistory;
    private String previousHistory;
    private String marriageHistory;
    private String menstruationHistory;
    private String familyDisHis;
    /**
     * Vital signs are Strings; high and low pressure are separate fields, and nothing here keeps
     * high above low or checks that the text is numeric.
     */
    private  String heartRate;
    private  String temperature;
    private  String highPressure;
    private  String lowPressure;
    private String doctorName;
    private String prescriptionCode;
    private String auxiliaryCheck;
    private String marriageState;
    private String otherCheck;
    private String askInfo;
    /**
     * Prescription info is a String here, while ElectronicMedicalRecord holds an int under the
     * same name.
     */
    private String prescriptionInfo;
    /**
     * Business status is an int defaulting to 0; this class does not define which values are
     * valid.
     */
    private int bizStatus;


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

    public int getBizStatus() {
        return bizStatus;
    }

    public String getChiefComplaint() {
        return chiefComplaint;
    }

    /**
     * Returns 0 when the create time was never set, the same value as an explicit 0.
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

    public String getHighPressure() {
        return highPressure;
    }

    public String getId() {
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

    public String getPrescriptionInfo() {
        return prescriptionInfo;
    }

    public String getPreviousHistory() {
        return previousHistory;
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

    /**
     * Any int is stored, including 0 and negatives.
     */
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

    /**
     * Takes a String id, so an empty or null id is accepted as is.
     */
    public void setId(String id) {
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

    public void setPreviousHistory(String previousHistory) {
        this.previousHistory = previousHistory;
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
     * No check that the update time is not earlier than the create time.
     */
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Any text is accepted, including empty or null.
     */
    public void setWeight(String weight) {
        this.weight = weight;
    }
}
