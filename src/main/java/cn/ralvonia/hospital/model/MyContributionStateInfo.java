/*
 * Carries one commission type string through a single getter and setter pair.
 */
package cn.ralvonia.hospital.model;

/**
 * 功能说明:  提升我的贡献状态
 */
public class MyContributionStateInfo {

    private String commissionType;

    public String getCommissionType() {
        return commissionType;
    }

    public void setCommissionType(String commissionType) {
        this.commissionType = commissionType;
    }
}
