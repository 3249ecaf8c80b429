/*
 * Holds four strings used for sharing: title, desInfo, imgUrl and wxProgramUrl. Each is set and
 * read independently and stays null until set; nothing here checks the links.
 */
package cn.ralvonia.hospital.model;

public class PrescriptionShareInfo {
    private String desInfo;
    private String imgUrl;
    private String title;
    private String wxProgramUrl;

    public String getDesInfo() {
        return desInfo;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getWxProgramUrl() {
        return wxProgramUrl;
    }

    public void setDesInfo(String desInfo) {
        this.desInfo = desInfo;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWxProgramUrl(String wxProgramUrl) {
        this.wxProgramUrl = wxProgramUrl;
    }
}
