package cn.ralvonia.hospital.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class SnapshotPrescription implements Serializable {
    private String diagnosis;
    private ArrayList<Drug> drugList;
    private String patientName;
    private String patientAge;
    private String patientSex;
    private String refuseRemark;
    private String snapshotTip;
    private long snapshotId;
    private String customerId;
    private String doctorName;
    private String archiveId;
    private String applyRemark;
    private int snapshotStatus;

    public String getDiagnosis() {
        return diagnosis;
    }

    public ArrayList<Drug> getDrugList() {
        return drugList;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPatientAge() {
        return patientAge;
    }

    public String getPatientSex() {
        return patientSex;
    }

    public String getRefuseRemark() {
        return refuseRemark;
    }

    public String getSnapshotTip() {
        return snapshotTip;
    }

    public long getSnapshotId() {
        return snapshotId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getArchiveId() {
        return archiveId;
    }

    public String getApplyRemark() {
        return applyRemark;
    }

    public int getSnapshotStatus() {
        return snapshotStatus;
    }
}
