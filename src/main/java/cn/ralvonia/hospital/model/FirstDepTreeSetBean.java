/*
 * Pairs a first-level department with a TreeSet of second-level ones. The set is stored as given,
 * so its order, and which entries count as duplicates, come from SedDepListBean's comparison or
 * from the comparator the set was built with. Entries that compare as zero are kept only once.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;
import java.util.TreeSet;

/**
 * A first-level department with its second-level departments kept sorted (and without
 * duplicates) in a TreeSet.
 */
public class FirstDepTreeSetBean implements Serializable {
    private String firstDepId;
    private String firstDepName;
    private TreeSet<SedDepListBean> sedDepListTreeSet;

    /**
     * Leaves all three fields null; the three-argument constructor fills them in one step.
     */
    public FirstDepTreeSetBean() {
    }

    public FirstDepTreeSetBean(String firstDepId, String firstDepName, TreeSet<SedDepListBean> sedDepListTreeSet) {
        this.firstDepId = firstDepId;
        this.firstDepName = firstDepName;
        this.sedDepListTreeSet = sedDepListTreeSet;
    }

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

    public TreeSet<SedDepListBean> getSedDepListTreeSet() {
        return sedDepListTreeSet;
    }

    public void setSedDepListTreeSet(TreeSet<SedDepListBean> sedDepListTreeSet) {
        this.sedDepListTreeSet = sedDepListTreeSet;
    }
}
