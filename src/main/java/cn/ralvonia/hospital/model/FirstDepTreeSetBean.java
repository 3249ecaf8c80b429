package cn.ralvonia.hospital.model;

import java.io.Serializable;
import java.util.List;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class FirstDepTreeSetBean implements Serializable {
    private List<Object> sedDepListTreeSet;

    public List<Object> getSedDepListTreeSet() {
        return sedDepListTreeSet;
    }

    public void setSedDepListTreeSet(List<Object> sedDepListTreeSet) {
        this.sedDepListTreeSet = sedDepListTreeSet;
    }

}
