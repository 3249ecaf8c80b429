/*
 * Serializable summary of one uploaded medical record, holding its code, doctor and hospital,
 * record type, visit time, department, diagnosis and photo list behind plain accessors with no
 * checks.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;
import java.util.List;

/**
 * 门诊病历
 */
public class OutpatientMedicalRecord implements Serializable {

    /** 病历码 */
    private String medicalHistoryCode;
    /** 医生名字 */
    private String doctorName;
    /** 医院名字 */
    private String doctorHospitalName;
    /** 病历类型 */
    private int medicalType;  // 1-门诊病历；2-住院病历；3-电子病历
    /** 就诊时间 */
    private String receptionTime;
    /** 科室 */
    private String departmentName;
    /** 诊断 */
    private String diagnosis;
    /** 拍照 的image */
    private List<String> imageList;

    public OutpatientMedicalRecord() {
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

    public String getDoctorName() {
        return doctorName;
    }

    /**
     * Returns the stored list itself rather than a copy; null until setImageList runs.
     */
    public List<String> getImageList() {
        return imageList;
    }

    public String getMedicalHistoryCode() {
        return medicalHistoryCode;
    }

    /**
     * Returns 0 when never set, which matches none of the codes 1 to 3 noted on the field, so
     * callers need a default branch.
     */
    public int getMedicalType() {
        return medicalType;
    }

    /**
     * The visit time is text with no stated format, so sorting or comparing records by it requires
     * parsing first.
     */
    public String getReceptionTime() {
        return receptionTime;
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

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public void setMedicalHistoryCode(String medicalHistoryCode) {
        this.medicalHistoryCode = medicalHistoryCode;
    }

    /**
     * Accepts any int, including values outside 1 to 3.
     */
    public void setMedicalType(int medicalType) {
        this.medicalType = medicalType;
    }

    public void setReceptionTime(String receptionTime) {
        this.receptionTime = receptionTime;
    }
}
