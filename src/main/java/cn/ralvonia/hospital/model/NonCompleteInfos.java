/*
 * Plain holder of two status codes, an authorisation flag and a rejection reason; every value
 * comes from the caller or deserializer without checks.
 */
package cn.ralvonia.hospital.model;

/**
 * 功能说明:  未确认完成资料，返回的授权及审核状态
 */
public class NonCompleteInfos {

    /**0：审核中；1：已通过；2：未通过；3：已过期*/
    private int auditType;
    /**授权服务（false：未授权；true：已授权）*/
    private boolean auth;
    /**审核失败原因*/
    private String rejectReason;
    /**-1:不显示审核通知  0：审核失败  1：等待审核    2：审核成功*/
    private int auditShowStatus;

    public NonCompleteInfos() {
    }

    /**
     * Reads 0 when never set, which by the field's own code list means a failed review. A response
     * that lacks this value therefore shows as a failure rather than as hidden (-1).
     */
    public int getAuditShowStatus() {
        return auditShowStatus;
    }

    public int getAuditType() {
        return auditType;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public boolean isAuth() {
        return auth;
    }

    public void setAuditShowStatus(int auditShowStatus) {
        this.auditShowStatus = auditShowStatus;
    }

    public void setAuditType(int auditType) {
        this.auditType = auditType;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }
}
