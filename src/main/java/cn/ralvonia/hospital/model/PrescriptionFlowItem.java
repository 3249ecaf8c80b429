/*
 * Holds one entry of prescription flow data: age, name and int sex, diagnosis text, a drug list,
 * an orderCode and a long allocationTime, each read and written through plain accessors.
 */
package cn.ralvonia.hospital.model;

import java.util.ArrayList;
import java.util.List;

public class PrescriptionFlowItem {
    private String age;
    /**
     * A long that stays 0 until set; no unit is fixed here.
     */
    private long allocationTime;
    private String diagnosis;
    private List<Drug> drugList;
    private String name;
    private String orderCode;
    private int sex;

    public String getAge() {
        return age;
    }

    public long getAllocationTime() {
        return allocationTime;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    /**
     * Never returns null: a missing list yields a new empty ArrayList on each call. That list is
     * not stored, so entries added to it are not kept.
     */
    public List<Drug> getDrugList() {
        return drugList == null ? new ArrayList<>() : drugList;
    }

    public String getName() {
        return name;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public int getSex() {
        return sex;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAllocationTime(long allocationTime) {
        this.allocationTime = allocationTime;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public void setDrugList(List<Drug> drugList) {
        this.drugList = drugList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
