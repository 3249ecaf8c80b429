/*
 * Holds one row of a shared payment record list: creation time, customer name, prescription id and
 * prescription status, all stored as text and returned without conversion.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class SharePayRecord implements Serializable {
    private String createTime;
    private String customerName;
    private String prescriptionId;
    /**
     * prescriptionStatus is a String, so a status held as a number must be turned into text before
     * it can be set here.
     */
    private String prescriptionStatus;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getPrescriptionId() {
        return prescriptionId;
    }

    public void setPrescriptionId(String prescriptionId) {
        this.prescriptionId = prescriptionId;
    }

    public String getPrescriptionStatus() {
        return prescriptionStatus;
    }

    public void setPrescriptionStatus(String prescriptionStatus) {
        this.prescriptionStatus = prescriptionStatus;
    }

}
