/*
 * Pairs the last pull time with a list of patient groups; both are stored and returned as given,
 * and the list reference is shared rather than copied.
 */
package cn.ralvonia.hospital.model;

import java.util.List;

public class PatientGroupingModel {

    private String lastPullTime;//上次拉取时间
    private List<PatientGrouping> list;//患者分组列表

    public String getLastPullTime() {
        return lastPullTime;
    }

    public List<PatientGrouping> getList() {
        return list;
    }

    public void setLastPullTime(String lastPullTime) {
        this.lastPullTime = lastPullTime;
    }

    public void setList(List<PatientGrouping> list) {
        this.list = list;
    }
}
