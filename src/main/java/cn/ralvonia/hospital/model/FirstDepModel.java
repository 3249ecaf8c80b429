/*
 * Holds one first-level department, its id and name, with its second-level departments in a plain
 * list that is null until set. The list keeps the order and any duplicates exactly as received,
 * unlike FirstDepTreeSetBean, which keeps the same kind of data in a sorted set.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;
import java.util.List;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class FirstDepModel implements Serializable {
    private String firstDepId;
    private String firstDepName;
    private List<SedDepListBean> sedDepList;

    public String getFirstDepId() {
        return firstDepId;
    }

    public void setFirstDepId(String firstDepId) {
        this.firstDepId = firstDepId;
    }

    public String getFirstDepName() {
        return firstDepName;
    }

    public void setFirstDepName(String firstDepName) {
        this.firstDepName = firstDepName;
    }

    public List<SedDepListBean> getSedDepList() {
        return sedDepList;
    }

    public void setSedDepList(List<SedDepListBean> sedDepList) {
        this.sedDepList = sedDepList;
    }

}
