/*
 * Holds a list of JKDoctorData in a public field, which can be reached directly or through the
 * getter and setter.
 */
package com.jk.imlib.bean;

import java.util.ArrayList;

public class JKDoctorList {

    public ArrayList<JKDoctorData> data;

    public ArrayList<JKDoctorData> getData() {
        return data;
    }

    public void setData(ArrayList<JKDoctorData> data) {
        this.data = data;
    }
}
