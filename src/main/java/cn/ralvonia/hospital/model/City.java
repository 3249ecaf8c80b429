package cn.ralvonia.hospital.model;

import java.io.Serializable;
import java.util.List;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class City implements Serializable {
    private String code;
    private String name;
    private String parentCode;
    /**
     * The region's cities, shown in the right column of CitiesDialog.
     */
    private List<CityInfo> children;

    public List<CityInfo> getChildren() {
        return children;
    }

    public void setChildren(List<CityInfo> children) {
        this.children = children;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

}
