/*
 * Serializable doctor profile shown with an invite QR code: department, title, hospital and real
 * name, each a plain string.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;

public class InviteQrDoctorInfo implements Serializable {

    /**
     * All four fields start null and their getters have no fallback, so display code must handle
     * missing values itself.
     */
    private String departmentName;
    private String doctorTitle;
    private String hospitalName;
    private String realName;


    public String getDepartmentName() {
        return departmentName;
    }

    public String getDoctorTitle() {
        return doctorTitle;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getRealName() {
        return realName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setDoctorTitle(String doctorTitle) {
        this.doctorTitle = doctorTitle;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

}
