package cn.ralvonia.hospital.model;

import java.io.Serializable;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class DepartmentChannel implements Serializable {
    private String id;
    private int itemType;
    private String name;
    private SedDepListBean sedDepListBean;
    private boolean visible;

    public DepartmentChannel() {
    }

    /**
     * @param itemType       row kind of the department list (headers 1, 2, 3; departments -1, -2)
     * @param visible        for a header, whether anything follows it
     * @param sedDepListBean the department of a -1/-2 row, null for a header
     */
    public DepartmentChannel(int itemType, String id, String name, boolean visible, SedDepListBean sedDepListBean) {
        this.itemType = itemType;
        this.id = id;
        this.name = name;
        this.visible = visible;
        this.sedDepListBean = sedDepListBean;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SedDepListBean getSedDepListBean() {
        return sedDepListBean;
    }

    public void setSedDepListBean(SedDepListBean sedDepListBean) {
        this.sedDepListBean = sedDepListBean;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

}
