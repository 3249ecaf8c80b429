/*
 * Wraps one ArrayList of ChineseMedicinePrescription; the setter keeps the given list reference
 * rather than copying it.
 */
package cn.ralvonia.hospital.model;

import java.util.ArrayList;

public class PrescriptionCNHistoryInfo {
    private ArrayList<ChineseMedicinePrescription> list;

    public ArrayList<ChineseMedicinePrescription> getList() {
        return list;
    }

    public void setList(ArrayList<ChineseMedicinePrescription> list) {
        this.list = list;
    }
}
