/*
 * Wraps one ArrayList of Prescription, the same shape as PrescriptionHistoryInfo; the list
 * reference is stored as given.
 */
package cn.ralvonia.hospital.model;

import java.util.ArrayList;

public class PrescriptionList {
    private ArrayList<Prescription> list;

    public ArrayList<Prescription> getList() {
        return list;
    }

    public void setList(ArrayList<Prescription> list) {
        this.list = list;
    }
}
