/*
 * Serializable share payload for an invite QR template: a title, content text, a doctor head-image
 * address and a share URL, reached from InviteQrTemplate.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;

/**
 * 此类用于： 新版邀请二维码及分享
 **/

public class InvitePatientsQrShare implements Serializable{

    private String shareContent;
    private String shareDoctorHeadImg;
    private String shareTitle;
    private String shareUrl;
    /**
     * Every accessor stores and returns its string unchanged, with no null fallback, so any of the
     * four fields may be null when read.
     */
    public String getShareContent() {
        return shareContent;
    }

    public String getShareDoctorHeadImg() {
        return shareDoctorHeadImg;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareDoctorHeadImg(String shareDoctorHeadImg) {
        this.shareDoctorHeadImg = shareDoctorHeadImg;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
