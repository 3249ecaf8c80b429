/*
 * Pairs an int code with a list of HomeIcon entries; the list is stored and returned by reference
 * and stays null until set.
 */
package cn.ralvonia.hospital.model;

import java.util.List;

public class HomeOuterIcon {
    private int code;
    private List<HomeIcon> iconList;

    public int getCode() {
        return code;
    }

    public List<HomeIcon> getIconList() {
        return iconList;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setIconList(List<HomeIcon> iconList) {
        this.iconList = iconList;
    }
}
