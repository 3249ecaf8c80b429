/*
 * Serializable description of one tab: a show flag, a title, an open URL, and normal and selected
 * image URLs and title colours. Colours and URLs are kept as text with no format checks, and the
 * accessors only store and return values.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;

public class HomeTabBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -5914249445387665629L;
    /**
     * The show flag is an int, not a boolean, and defaults to 0; this class does not fix which
     * values mean shown.
     */
    private int isShow;
    private String tbNormalImgUrl;
    private String tbNormalTitleColor;
    private String tbOpenUrl;
    /**
     * The field and its accessors share the spelling tbSelecedtImgUrl, so the bean property
     * carries that name; renaming any of them changes the property name that bean-based mapping
     * sees.
     */
    private String tbSelecedtImgUrl;
    private String tbSelectedTitleColor;
    private String tbTitle;

    public int getIsShow() {
        return isShow;
    }

    public String getTbNormalImgUrl() {
        return tbNormalImgUrl;
    }

    public String getTbNormalTitleColor() {
        return tbNormalTitleColor;
    }

    public String getTbOpenUrl() {
        return tbOpenUrl;
    }

    public String getTbSelecedtImgUrl() {
        return tbSelecedtImgUrl;
    }

    public String getTbSelectedTitleColor() {
        return tbSelectedTitleColor;
    }

    public String getTbTitle() {
        return tbTitle;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public void setTbNormalImgUrl(String tbNormalImgUrl) {
        this.tbNormalImgUrl = tbNormalImgUrl;
    }

    public void setTbNormalTitleColor(String tbNormalTitleColor) {
        this.tbNormalTitleColor = tbNormalTitleColor;
    }

    public void setTbOpenUrl(String tbOpenUrl) {
        this.tbOpenUrl = tbOpenUrl;
    }

    /**
     * Any string is accepted, including empty or null.
     */
    public void setTbSelecedtImgUrl(String tbSelecedtImgUrl) {
        this.tbSelecedtImgUrl = tbSelecedtImgUrl;
    }

    public void setTbSelectedTitleColor(String tbSelectedTitleColor) {
        this.tbSelectedTitleColor = tbSelectedTitleColor;
    }

    public void setTbTitle(String tbTitle) {
        this.tbTitle = tbTitle;
    }
}
