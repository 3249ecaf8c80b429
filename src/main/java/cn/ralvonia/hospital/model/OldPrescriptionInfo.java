/*
 * Keeps the text of an earlier prescription (diagnosis, doctor's advice, the prescription type's
 * display name and the send time) as strings with plain accessors.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class OldPrescriptionInfo implements Serializable {
    private String diagnosis;
    private String doctorAdvice;
    private String prescriptionTypeName;
    /**
     * The send time is stored as text, not as a date type, so sorting or reformatting it is left
     * to whoever reads it.
     */
    private String sendTime;

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public String getDoctorAdvice() {
        return doctorAdvice;
    }

    public void setDoctorAdvice(String doctorAdvice) {
        this.doctorAdvice = doctorAdvice;
    }

    public String getPrescriptionTypeName() {
        return prescriptionTypeName;
    }

    public void setPrescriptionTypeName(String prescriptionTypeName) {
        this.prescriptionTypeName = prescriptionTypeName;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

}
