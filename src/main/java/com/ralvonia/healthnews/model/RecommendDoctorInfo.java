/*
 * Three string fields with plain getters and setters, each null until set. Being Serializable, an
 * instance can be put in a Bundle or Intent extra.
 */
package com.ralvonia.healthnews.model;

import java.io.Serializable;

/**
 * A doctor the follow page suggests when nothing followed has new content.
 */
public class RecommendDoctorInfo implements Serializable {
    private String doctorId;
    private String doctorName;
    private String departmentName;

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }
}
