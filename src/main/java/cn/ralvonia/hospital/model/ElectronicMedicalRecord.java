/*
 * Mutable bean for one medical record: patient, doctor, hospital and department, reception and
 * create times, diagnosis, history sections, treatment text and prescription code, plus int codes
 * for business status, medical type and prescription info. Several fields share names with
 * ElectronicMedicalDetails but differ in type: id and prescriptionInfo are int here and createTime
 * is a String, so copying between the two classes needs a conversion for those fields. The
 * accessors only store and return values.
 */
package cn.ralvonia.hospital.model;

/****
 * 电子病例Model
 */
public class ElectronicMedicalRecord {

    private String ageView;
    private String archiveId;
    private String askId;
    /**
     * Create time is text, while updateTime is a long, so the two cannot be compared without
     * converting one of them.
     */
    private String createTime;
    private int doctorId;
    private String doctorName;
    private String doctorHospitalName;
    private String name;
    /**
     * Reception time is kept as text, not a parsed time.
     */
    private String receptionTime;
    private String diagnosis;
    private String sex;
    private String idCard;
    /**
     * An int id that defaults to 0, so 0 also stands for an id that was never set.
     */
    private int id;
    private String askInfo;
    private String height;
    private String weight;
    private String marriageState;
    private String prescriptionCode;
    private long updateTime;
    private String chiefComplaint;
    private String departmentName;
    private String illnessHistory;
    private String previousHistory;
    private String familyDisHis;
    private String birthState;
    private String menstruationHistory;
    private String treatmentOptions;
    private String medicalHistoryCode;
    /**
     * Business status, prescription info and medical type are ints that start at 0; this class
     * does not fix the meaning of any value.
     */
    private int bizStatus;
    /**
     * An int under a name that ElectronicMedicalDetails uses for a String.
     */
    private int prescriptionInfo;
    private String marriageHistory;
    private int medicalType;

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
     * Returns null when never set, whereas getUpdateTime returns 0 in that case.
     */
    public String getCreateTime() {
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

    public String getHeight() {
        return height;
    }

    public int getId() {
        return id;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getIllnessHistory() {
        return illnessHistory;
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

    /**
     * Returns 0 until a medical type is set.
     */
    public int getMedicalType() {
        return medicalType;
    }

    public String getMenstruationHistory() {
        return menstruationHistory;
    }

    public String getName() {
        return name;
    }

    public String getPrescriptionCode() {
        return prescriptionCode;
    }

    /**
     * Returns an int, so it cannot be passed straight to
     * ElectronicMedicalDetails.setPrescriptionInfo, which takes a String.
     */
    public int getPrescriptionInfo() {
        return prescriptionInfo;
    }

    public String getPreviousHistory() {
        return previousHistory;
    }

    public String getReceptionTime() {
        return receptionTime;
    }

    public String getSex() {
        return sex;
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

    public void setBirthState(String birthState) {
        this.birthState = birthState;
    }

    public void setBizStatus(int bizStatus) {
        this.bizStatus = bizStatus;
    }

    public void setChiefComplaint(String chiefComplaint) {
        this.chiefComplaint = chiefComplaint;
    }

    public void setCreateTime(String createTime) {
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

    public void setHeight(String height) {
        this.height = height;
    }

    /**
     * Any int is stored without a check.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setIllnessHistory(String illnessHistory) {
        this.illnessHistory = illnessHistory;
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

    public void setMedicalType(int medicalType) {
        this.medicalType = medicalType;
    }

    public void setMenstruationHistory(String menstruationHistory) {
        this.menstruationHistory = menstruationHistory;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrescriptionCode(String prescriptionCode) {
        this.prescriptionCode = prescriptionCode;
    }

    /**
     * Takes an int, unlike the String setter of the same name in ElectronicMedicalDetails.
     */
    public void setPrescriptionInfo(int prescriptionInfo) {
        this.prescriptionInfo = prescriptionInfo;
    }

    public void setPreviousHistory(String previousHistory) {
        this.previousHistory = previousHistory;
    }

    public void setReceptionTime(String receptionTime) {
        this.receptionTime = receptionTime;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setTreatmentOptions(String treatmentOptions) {
        this.treatmentOptions = treatmentOptions;
    }

    /**
     * No check ties the update time to the String create time.
     */
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Weight stays free text; empty or null is accepted.
     */
    public void setWeight(String weight) {
        this.weight = weight;
    }
}
