/*
 * Serializable bean for invite QR images: a flag for showing a package code and a list of
 * InviteQrImageBean entries. Both are set and read through plain accessors.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;
import java.util.List;

/**
 * 此类用于： 新版邀请二维码及分享
 **/

public class InvestPatientQrcode implements Serializable{

    private boolean isShowPackageCode;
    private List<InviteQrImageBean> images;

    public List<InviteQrImageBean> getImages() {
        return images;
    }

    /**
     * The getter keeps the doubled "isIs" prefix taken from the field name; its matching setter is
     * setIsShowPackageCode.
     */
    public boolean isIsShowPackageCode() {
        return isShowPackageCode;
    }

    public void setImages(List<InviteQrImageBean> images) {
        this.images = images;
    }

    public void setIsShowPackageCode(boolean isShowPackageCode) {
        this.isShowPackageCode = isShowPackageCode;
    }
}
