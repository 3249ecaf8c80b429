/*
 * Plain holder for one approval request: its codes, timing and type alongside the customer's name,
 * age and sex, each exposed through a getter and setter pair.
 */
package cn.ralvonia.hospital.model;

/**
 * 申请审批处方bean
 */
public class PrescriptionExamineBean {
    // 申请信息的code
    private String applyCode;
    // 申请时间
    private long applyTime;
    // businessType
    private int bizType;
    /**
     * snapshotCode is a separate string kept alongside applyCode, and this class does not relate
     * the two.
     */
    private String snapshotCode;
    // 顾客信息
    private String customerName;
    /**
     * age is a string while sex is an int, so an unset age reads as null but an unset sex or
     * bizType reads as 0.
     */
    private String age;
    // 性别
    private int sex;

    public String getAge() {
        return age;
    }

    public String getApplyCode() {
        return applyCode;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public int getBizType() {
        return bizType;
    }

    public String getCustomerName() {
        return customerName;
    }

    public int getSex() {
        return sex;
    }

    public String getSnapshotCode() {
        return snapshotCode;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setApplyCode(String applyCode) {
        this.applyCode = applyCode;
    }

    /**
     * applyTime is a long with no unit enforced here, and it defaults to 0 when never set.
     */
    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSnapshotCode(String snapshotCode) {
        this.snapshotCode = snapshotCode;
    }
}
