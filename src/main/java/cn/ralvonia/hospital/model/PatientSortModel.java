/*
 * Holds a string number alongside a list of Patient objects; number stays null until its setter is
 * called.
 */
package cn.ralvonia.hospital.model;

import java.util.List;

/**
 *
 * desc:排序模型(患者列表)
 */

public class PatientSortModel  {


    private String number;

    private  List<Patient> patientList;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }



}
