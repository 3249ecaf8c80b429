/*
 * Carries audit progress data for one user: a list of AuditStatus entries that each pair a message
 * with an int type, two upload prompt strings for licence and title changes, and a list of status
 * message strings. Every member is a plain getter or setter with no validation, and each setter
 * stores the list it is given directly rather than copying it. Both the outer class and the nested
 * AuditStatus implement Serializable, so the whole object graph, including list elements, can be
 * serialized.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;
import java.util.List;

public class AuditDataStatus implements Serializable {

    /**
     * Stays null until setAuditStatusList is called.
     */
    private List<AuditStatus> auditStatusList;
    /**
     * 执照变更上传提示
     */
    private String licenseChangeUploadMsg;
    /**
     * 职称变更上传提示
     */
    private String positionChangeUploadMsg;
    /**
     * 新增审核项目信息id,0-直接跳转p4,1-工作信息+跳转p4,2-p2+p4, 3-p2+跳转p4,4-p2+工作信息+执照信息+跳转p4
     */
    private List<String> userStatusMsg;

    public List<AuditStatus> getAuditStatusList() {
        return auditStatusList;
    }

    public String getLicenseChangeUploadMsg() {
        return licenseChangeUploadMsg;
    }

    public String getPositionChangeUploadMsg() {
        return positionChangeUploadMsg;
    }

    public List<String> getUserStatusMsg() {
        return userStatusMsg;
    }

    public void setAuditStatusList(List<AuditStatus> auditStatusList) {
        this.auditStatusList = auditStatusList;
    }

    public void setLicenseChangeUploadMsg(String licenseChangeUploadMsg) {
        this.licenseChangeUploadMsg = licenseChangeUploadMsg;
    }

    public void setPositionChangeUploadMsg(String positionChangeUploadMsg) {
        this.positionChangeUploadMsg = positionChangeUploadMsg;
    }

    public void setUserStatusMsg(List<String> userStatusMsg) {
        this.userStatusMsg = userStatusMsg;
    }

    /**
     * One audit entry; it implements Serializable so that an outer object whose list holds these
     * entries can itself be serialized.
     */
    public static class AuditStatus implements Serializable {
        private String auditMsg;
        /**
         * Defaults to 0 when never set.
         */
        private int    auditType;

        public String getAuditMsg() {
            return auditMsg;
        }

        public int getAuditType() {
            return auditType;
        }

        public void setAuditMsg(String auditMsg) {
            this.auditMsg = auditMsg;
        }

        public void setAuditType(int auditType) {
            this.auditType = auditType;
        }
    }
}
