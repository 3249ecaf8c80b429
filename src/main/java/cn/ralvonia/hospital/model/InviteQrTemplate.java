/*
 * Describes one invite QR template: logo and QR image addresses, an integer template type and a
 * show flag for the background setup button. It also holds a display name, a synopsis and the
 * InvitePatientsQrShare payload used when the template is shared.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;

/**
 * 此类用于： 新版邀请二维码及分享
 **/

public class InviteQrTemplate implements Serializable {

    /**
     * Logo image address, returned as stored with no null fallback.
     */
    private String logoImageUrl;
    /**
     * 二维码地址
     */
    private String qrCodeImageUrl;
    /**
     * 模版类型
     */
    private int qrCodeType;
    /**
     * 设置按钮是否显示 0不显示1显示 （设置背景）
     */
    private int setUpButtonIsShow;

    /**
     * Display name and synopsis strings, kept exactly as set.
     */
    private String showName;
    private String synopsis;

    /**
     * Nested share payload; it is null until set, so sharing code must check it before reading the
     * title or URL.
     */
    private InvitePatientsQrShare invitePatientsQrCodeShareVO;

    public InvitePatientsQrShare getInvitePatientsQrCodeShareVO() {
        return invitePatientsQrCodeShareVO;
    }

    public String getLogoImageUrl() {
        return logoImageUrl;
    }

    public String getQrCodeImageUrl() {
        return qrCodeImageUrl;
    }

    /**
     * Returns the raw template type; no mapping to named types happens here.
     */
    public int getQrCodeType() {
        return qrCodeType;
    }

    /**
     * Returns the raw int. The field note expects only 0 (hidden) and 1 (shown), and nothing here
     * rejects other values.
     */
    public int getSetUpButtonIsShow() {
        return setUpButtonIsShow;
    }

    public String getShowName() {
        return showName;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setInvitePatientsQrCodeShareVO(InvitePatientsQrShare invitePatientsQrCodeShareVO) {
        this.invitePatientsQrCodeShareVO = invitePatientsQrCodeShareVO;
    }

    public void setLogoImageUrl(String logoImageUrl) {
        this.logoImageUrl = logoImageUrl;
    }

    public void setQrCodeImageUrl(String qrCodeImageUrl) {
        this.qrCodeImageUrl = qrCodeImageUrl;
    }

    public void setQrCodeType(int qrCodeType) {
        this.qrCodeType = qrCodeType;
    }

    /**
     * Accepts any int without range checks.
     */
    public void setSetUpButtonIsShow(int setUpButtonIsShow) {
        this.setUpButtonIsShow = setUpButtonIsShow;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }
}
