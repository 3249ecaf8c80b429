/*
 * Holds a real-name verification result: an auth type and an id card audit status as Strings, and
 * a boolean flag that defaults to false until set.
 */
package cn.ralvonia.hospital.model;

public class FindRealNameStatusInfo {
    private String authType;
    private String idCardAuditStatus;
    private boolean realNameStatus;//false没实名认证，true实名认证

    public String getAuthType() {
        return authType;
    }

    public String getIdCardAuditStatus() {
        return idCardAuditStatus;
    }

    /**
     * The is prefix follows the bean convention for booleans, so bean introspection sees a
     * property named realNameStatus.
     */
    public boolean isRealNameStatus() {
        return realNameStatus;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setIdCardAuditStatus(String idCardAuditStatus) {
        this.idCardAuditStatus = idCardAuditStatus;
    }

    public void setRealNameStatus(boolean realNameStatus) {
        this.realNameStatus = realNameStatus;
    }
}
