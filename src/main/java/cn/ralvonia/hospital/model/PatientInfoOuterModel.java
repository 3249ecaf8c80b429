/*
 * Holds a lastPullTime string beside a list of PatientInfoModel objects; the accessors read and
 * replace both without validating or copying them.
 */
package cn.ralvonia.hospital.model;

import java.util.List;

public class PatientInfoOuterModel {

    private String lastPullTime;
    private List<PatientInfoModel> list;

    public String getLastPullTime() {
        return lastPullTime;
    }

    public List<PatientInfoModel> getList() {
        return list;
    }

    public void setLastPullTime(String lastPullTime) {
        this.lastPullTime = lastPullTime;
    }

    public void setList(List<PatientInfoModel> list) {
        this.list = list;
    }


}
