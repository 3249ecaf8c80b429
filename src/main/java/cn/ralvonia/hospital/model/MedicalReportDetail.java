/*
 * Serializable holder for one check-up report or lab sheet, made of its date and hospital as text
 * plus a list of images, all set and read through plain accessors.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;
import java.util.List;

/**
 * 体检报告/化验单
 */
public class MedicalReportDetail implements Serializable {

    /**体检日期/化验日期*/
    private String healthCheckTime;
    /**体检医院/化验医院*/
    private String hospitalName;
    /**体检报告/化验单Image*/
    private List<String> imageList;

    public MedicalReportDetail() {
    }

    public String getHealthCheckTime() {
        return healthCheckTime;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller that modifies it changes this
     * object; null until setImageList is called.
     */
    public List<String> getImageList() {
        return imageList;
    }

    public void setHealthCheckTime(String healthCheckTime) {
        this.healthCheckTime = healthCheckTime;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }
}
