/*
 * Carries a check code, patient id and name, and a list of CheckListProduct items to be sent
 * together as one checklist.
 */
package cn.ralvonia.hospital.model.event;

import cn.ralvonia.hospital.model.CheckListProduct;

import java.util.List;

/**
 * 发送checklist
 */
public class SendCheckListEvent {
    private String patientName;
    private String patientId;
    private String checkCode;
    /**
     * The list is kept by reference, not copied.
     */
    private List<CheckListProduct> productList;

    /**
     * Parameters run code, id, name, products, unlike the field order, so swapping the two patient
     * strings still compiles.
     */
    public SendCheckListEvent(String checkCode, String patientId, String patientName, List<CheckListProduct> productList) {
        this.checkCode = checkCode;
        this.patientId = patientId;
        this.patientName = patientName;
        this.productList = productList;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public List<CheckListProduct> getProductList() {
        return productList;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setProductList(List<CheckListProduct> productList) {
        this.productList = productList;
    }

    /**
     * Leaves every field null; callers must fill them through the setters.
     */
    public SendCheckListEvent() {
    }
}
