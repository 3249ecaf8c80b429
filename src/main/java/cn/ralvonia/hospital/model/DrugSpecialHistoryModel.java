/*
 * Wraps one page of history entries with a prescription id and a total. total is text and nothing
 * here compares it with list.size(), so the two may differ; list is null until set and is returned
 * as the same object.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;
import java.util.List;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class DrugSpecialHistoryModel implements Serializable {
    private List<DrugSpecialHistoryInfo> list;
    private String prescriptionId;
    private String total;

    public List<DrugSpecialHistoryInfo> getList() {
        return list;
    }

    public void setList(List<DrugSpecialHistoryInfo> list) {
        this.list = list;
    }

    public String getPrescriptionId() {
        return prescriptionId;
    }

    public void setPrescriptionId(String prescriptionId) {
        this.prescriptionId = prescriptionId;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

}
