/*
 * Wraps one ArrayList of Prescription; getList returns null until setList is called.
 */
package cn.ralvonia.hospital.model;

import java.util.ArrayList;

public class PrescriptionHistoryInfo {
    private ArrayList<Prescription> list;

    public ArrayList<Prescription> getList() {
        return list;
    }

    public void setList(ArrayList<Prescription> list) {
        this.list = list;
    }
}
