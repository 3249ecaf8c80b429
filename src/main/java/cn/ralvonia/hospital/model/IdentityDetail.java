/*
 * Holds one identity record: an id card number, a user name and phone, and a list of images, each
 * tagged with an image type and a link. Values are kept as text and returned unchanged; nothing
 * here checks formats.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;
import java.util.List;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class IdentityDetail implements Serializable {
    private String idCard;
    /**
     * Null until set and returned as the same list. Nothing limits how many entries share one
     * imageType, so callers picking an image by type must decide which match wins.
     */
    private List<IdentityDetail.ImageListBean> imageList;
    private String userName;
    private String userPhone;

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public List<IdentityDetail.ImageListBean> getImageList() {
        return imageList;
    }

    public void setImageList(List<IdentityDetail.ImageListBean> imageList) {
        this.imageList = imageList;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public static class ImageListBean implements Serializable {
        private String imageType;
        private String url;

        public String getImageType() {
            return imageType;
        }

        public void setImageType(String imageType) {
            this.imageType = imageType;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

}
