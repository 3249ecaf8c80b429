/*
 * Serializable wrapper around a list of outpatient or emergency records, each held in the nested
 * ListBean. The outer class only stores and returns the list reference. ListBean is a flat set of
 * text fields plus two int codes, sex and isFirstVisit, with plain accessors and no validation or
 * conversion. ListBean is also Serializable, so a whole OutPatientDetail can be serialized with
 * its records as long as the list implementation itself is serializable.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;
import java.util.List;

/**
 * 功能说明: 门、急诊病历信息
 */
public class OutPatientDetail implements Serializable {

    /**
     * Null until setList runs; the getter returns this same list object rather than a copy, so
     * edits made through it change this instance.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested type, so it can be created and deserialized without an enclosing
     * OutPatientDetail; each instance is one record.
     */
    public static class ListBean implements Serializable {

        /**
         * Age as display text, kept apart from birthDate; nothing keeps the two consistent.
         */
        private String ageView;
        /**
         * 过敏史
         */
        private String allergiesHistory;
        /**
         * 体格检查
         */
        private String assistantExam;
        /**
         * 出生日期,格式:yyyyMMdd
         */
        private String birthDate;
        /**
         * 主诉
         */
        private String chiefComplaint;
        /**
         * 就诊科室
         */
        private String deptName;
        /**
         * 诊断
         */
        private String diagnosis;
        /**
         * 接诊医生姓名
         */
        private String doctorName;
        /**
         * 医嘱
         */
        private String doctorOrders;
        /**
         * 家族史
         */
        private String familyDisHis;
        /**
         * 医院名称
         */
        private String hospitalName;
        /**
         * ID
         */
        private String id;
        /**
         * 现病史
         */
        private String illnessHistory;
        /**
         * 是否初诊:0-否,1-是
         */
        private int isFirstVisit;
        /**
         * 医院病历码
         */
        private String medicalHistoryCode;
        /**
         * 就诊时间
         */
        private String medicalTime;
        /**
         * 患者姓名
         */
        private String name;
        /**
         * 门诊号
         */
        private String outpNo;
        /**
         * his患者ID
         */
        private String patientId;
        /**
         * 门诊病历:物理检查
         */
        private String physicalExamination;
        /**
         * 既往史
         */
        private String previousHistory;
        /**
         * 性别:1-男,2-女
         */
        private int sex;
        /**
         * 病历来源:1-门诊病历;2-住院病历;3-电子病历;4-HIS数据
         */
        private String sourceCode;
        /**
         * 证型分析
         */
        private String tcmDiagnosis;
        /**
         * 舌象脉象
         */
        private String tcmObservationResult;
        /**
         * Record heading text, stored apart from titlePrefix; nothing in this class joins the two.
         */
        private String title;
        /**
         * 中(西)医电子病历
         */
        private String titlePrefix;
        /**
         * 治疗原则
         */
        private String treatmentBasis;
        /**
         * 处理意见
         */
        private String treatmentOptions;
        /**
         * 治疗方案
         */
        private String treatmentPlan;

        public String getAgeView() {
            return ageView;
        }

        public String getAllergiesHistory() {
            return allergiesHistory;
        }

        public String getAssistantExam() {
            return assistantExam;
        }

        /**
         * Returned exactly as stored; the yyyyMMdd format is not checked, so code that parses it
         * with a date formatter must handle malformed or null text.
         */
        public String getBirthDate() {
            return birthDate;
        }

        public String getChiefComplaint() {
            return chiefComplaint;
        }

        public String getDeptName() {
            return deptName;
        }

        /**
         * Diagnosis text, independent of tcmDiagnosis; neither is derived from the other here.
         */
        public String getDiagnosis() {
            return diagnosis;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public String getDoctorOrders() {
            return doctorOrders;
        }

        public String getFamilyDisHis() {
            return familyDisHis;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public String getId() {
            return id;
        }

        public String getIllnessHistory() {
            return illnessHistory;
        }

        /**
         * Reads 0, the "not a first visit" code, when the value was never set; other ints pass
         * through unchanged.
         */
        public int getIsFirstVisit() {
            return isFirstVisit;
        }

        public String getMedicalHistoryCode() {
            return medicalHistoryCode;
        }

        public String getMedicalTime() {
            return medicalTime;
        }

        public String getName() {
            return name;
        }

        public String getOutpNo() {
            return outpNo;
        }

        /**
         * Returned as stored; nothing here links it to the record's own id.
         */
        public String getPatientId() {
            return patientId;
        }

        public String getPhysicalExamination() {
            return physicalExamination;
        }

        public String getPreviousHistory() {
            return previousHistory;
        }

        /**
         * A record where sex was never set reads 0, which is neither of the codes 1 or 2, so
         * display code needs a fallback for it.
         */
        public int getSex() {
            return sex;
        }

        /**
         * Unlike sex and isFirstVisit, this code is text, so callers compare it with "1" to "4" as
         * strings.
         */
        public String getSourceCode() {
            return sourceCode;
        }

        public String getTcmDiagnosis() {
            return tcmDiagnosis;
        }

        public String getTcmObservationResult() {
            return tcmObservationResult;
        }

        public String getTitle() {
            return title;
        }

        public String getTitlePrefix() {
            return titlePrefix;
        }

        public String getTreatmentBasis() {
            return treatmentBasis;
        }

        /**
         * treatmentBasis, treatmentOptions and treatmentPlan are stored separately, and any of
         * them may be null on its own.
         */
        public String getTreatmentOptions() {
            return treatmentOptions;
        }

        public String getTreatmentPlan() {
            return treatmentPlan;
        }

        public void setAgeView(String ageView) {
            this.ageView = ageView;
        }

        public void setAllergiesHistory(String allergiesHistory) {
            this.allergiesHistory = allergiesHistory;
        }

        public void setAssistantExam(String assistantExam) {
            this.assistantExam = assistantExam;
        }

        public void setBirthDate(String birthDate) {
            this.birthDate = birthDate;
        }

        public void setChiefComplaint(String chiefComplaint) {
            this.chiefComplaint = chiefComplaint;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public void setDiagnosis(String diagnosis) {
            this.diagnosis = diagnosis;
        }

        public void setDoctorName(String doctorName) {
            this.doctorName = doctorName;
        }

        public void setDoctorOrders(String doctorOrders) {
            this.doctorOrders = doctorOrders;
        }

        public void setFamilyDisHis(String familyDisHis) {
            this.familyDisHis = familyDisHis;
        }

        public void setHospitalName(String hospitalName) {
            this.hospitalName = hospitalName;
        }

        /**
         * The id is text, so leading zeros and non-numeric ids are kept unchanged.
         */
        public void setId(String id) {
            this.id = id;
        }

        public void setIllnessHistory(String illnessHistory) {
            this.illnessHistory = illnessHistory;
        }

        /**
         * Accepts any int, though only 0 and 1 have a documented meaning.
         */
        public void setIsFirstVisit(int isFirstVisit) {
            this.isFirstVisit = isFirstVisit;
        }

        public void setMedicalHistoryCode(String medicalHistoryCode) {
            this.medicalHistoryCode = medicalHistoryCode;
        }

        /**
         * Kept as text with no stated format, unlike birthDate's yyyyMMdd, so code that parses it
         * must not assume that format.
         */
        public void setMedicalTime(String medicalTime) {
            this.medicalTime = medicalTime;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOutpNo(String outpNo) {
            this.outpNo = outpNo;
        }

        public void setPatientId(String patientId) {
            this.patientId = patientId;
        }

        public void setPhysicalExamination(String physicalExamination) {
            this.physicalExamination = physicalExamination;
        }

        public void setPreviousHistory(String previousHistory) {
            this.previousHistory = previousHistory;
        }

        /**
         * Accepts any int, with no check against the documented 1 and 2.
         */
        public void setSex(int sex) {
            this.sex = sex;
        }

        /**
         * Any text is kept; values outside "1" to "4" are not rejected.
         */
        public void setSourceCode(String sourceCode) {
            this.sourceCode = sourceCode;
        }

        public void setTcmDiagnosis(String tcmDiagnosis) {
            this.tcmDiagnosis = tcmDiagnosis;
        }

        public void setTcmObservationResult(String tcmObservationResult) {
            this.tcmObservationResult = tcmObservationResult;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Stored as given; no getter here combines it with title.
         */
        public void setTitlePrefix(String titlePrefix) {
            this.titlePrefix = titlePrefix;
        }

        public void setTreatmentBasis(String treatmentBasis) {
            this.treatmentBasis = treatmentBasis;
        }

        public void setTreatmentOptions(String treatmentOptions) {
            this.treatmentOptions = treatmentOptions;
        }

        public void setTreatmentPlan(String treatmentPlan) {
            this.treatmentPlan = treatmentPlan;
        }

    }
}
