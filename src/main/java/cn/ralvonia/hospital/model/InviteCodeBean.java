/*
 * Holds one invite-code picture: an image path, a logo URL and an integer picture type. Plain
 * getters and setters carry these values with no validation.
 */
package cn.ralvonia.hospital.model;

public class InviteCodeBean {

    private String imagePath;
    private String logourl;
    /**
     * Defaults to 0 when never set; no mapping of its values is done here.
     */
    private int picType;

    public String getImagePath() {
        return imagePath;
    }

    public String getLogourl() {
        return logourl;
    }

    public int getPicType() {
        return picType;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    public void setPicType(int picType) {
        this.picType = picType;
    }
}
