package cn.ralvonia.hospital.model;

import java.io.Serializable;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class ArticleColumn implements Serializable {
    private String clsId;
    private String clsName;

    public ArticleColumn() {
    }

    public ArticleColumn(String clsName, String clsId) {
        this.clsName = clsName;
        this.clsId = clsId;
    }

    public String getClsId() {
        return clsId;
    }

    public void setClsId(String clsId) {
        this.clsId = clsId;
    }

    public String getClsName() {
        return clsName;
    }

    public void setClsName(String clsName) {
        this.clsName = clsName;
    }

}
