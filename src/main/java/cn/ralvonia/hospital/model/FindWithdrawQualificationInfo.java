/*
 * Holds six String values on withdrawal eligibility: certification, id card and licence statuses,
 * an id card reject reason, and the isAuth and isWithdraw flags. Even the two flags are Strings,
 * so callers compare text rather than test booleans, and this class fixes no allowed values.
 */
package cn.ralvonia.hospital.model;

public class FindWithdrawQualificationInfo {

    private String certificationStatus;
    /**
     * The reject reason is stored apart from idCardStatus, and nothing here ties one to the other.
     */
    private String idCardRejectReason;
    private String idCardStatus;
    private String isAuth;
    private String isWithdraw;
    private String licenseStatus;

    public String getCertificationStatus() {
        return certificationStatus;
    }

    public String getIdCardRejectReason() {
        return idCardRejectReason;
    }

    public String getIdCardStatus() {
        return idCardStatus;
    }

    /**
     * The getter keeps the field's is prefix after get, so bean introspection sees a property
     * named isAuth, not auth.
     */
    public String getIsAuth() {
        return isAuth;
    }

    /**
     * Same naming as getIsAuth: the bean property is isWithdraw.
     */
    public String getIsWithdraw() {
        return isWithdraw;
    }

    public String getLicenseStatus() {
        return licenseStatus;
    }

    public void setCertificationStatus(String certificationStatus) {
        this.certificationStatus = certificationStatus;
    }

    public void setIdCardRejectReason(String idCardRejectReason) {
        this.idCardRejectReason = idCardRejectReason;
    }

    public void setIdCardStatus(String idCardStatus) {
        this.idCardStatus = idCardStatus;
    }

    public void setIsAuth(String isAuth) {
        this.isAuth = isAuth;
    }

    public void setIsWithdraw(String isWithdraw) {
        this.isWithdraw = isWithdraw;
    }

    public void setLicenseStatus(String licenseStatus) {
        this.licenseStatus = licenseStatus;
    }
}
