/*
 * Carries one patient's detail record and has no logic of its own. It holds a numeric ID, patient
 * and archive identifiers, the consultation fee and age as text, the business source, status and
 * new-user flags as ints, and creation and update times as longs. The ten-argument constructor
 * fills every field, and the setters change them one at a time.
 */
package cn.ralvonia.hospital.database.entity;

/**
 * @Description 患者详细信息
 */
public class PatientDetailsEntity {
    /**
     * A boxed Long, so it can be null; the no-argument constructor leaves it null, while the long
     * time fields start at 0.
     */
    private Long id;
    private String patientId;
    /**
     * 档案编号
     */
    private String archiveId;
    /**
     * 就诊费用
     */
    private String askFee;
    /**
     * 业务来源
     */
    private int businessSource;
    /**
     * 状态
     */
    private int delStatus;
    /**
     * 新老用户标识
     */
    private int newFlag;
    /**
     * 年龄
     */
    private String patientAge;
    /**
     * 创建时间
     */
    private long createTime;
    /**
     * 更新时间
     */
    private long updateTime;

    /**
     * The argument order matches the field order above. patientId and archiveId are both Strings,
     * as are askFee and patientAge, so swapping either pair still compiles and silently stores the
     * values in the wrong fields.
     */
    public PatientDetailsEntity(Long id, String patientId, String archiveId, String askFee,
          int businessSource, int delStatus, int newFlag, String patientAge,
          long createTime, long updateTime) {
        this.id = id;
        this.patientId = patientId;
        this.archiveId = archiveId;
        this.askFee = askFee;
        this.businessSource = businessSource;
        this.delStatus = delStatus;
        this.newFlag = newFlag;
        this.patientAge = patientAge;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public String getArchiveId() {
        return archiveId;
    }

    public String getAskFee() {
        return askFee;
    }

    public int getBusinessSource() {
        return businessSource;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getDelStatus() {
        return delStatus;
    }

    public Long getId() {
        return id;
    }

    public int getNewFlag() {
        return newFlag;
    }

    public String getPatientAge() {
        return patientAge;
    }

    public String getPatientId() {
        return patientId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setArchiveId(String archiveId) {
        this.archiveId = archiveId;
    }

    public void setAskFee(String askFee) {
        this.askFee = askFee;
    }

    public void setBusinessSource(int businessSource) {
        this.businessSource = businessSource;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDelStatus(int delStatus) {
        this.delStatus = delStatus;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setNewFlag(int newFlag) {
        this.newFlag = newFlag;
    }

    public void setPatientAge(String patientAge) {
        this.patientAge = patientAge;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Leaves every reference field null and every int and long at 0, so createTime and updateTime
     * read as 0 until they are set.
     */
    public PatientDetailsEntity() {
    }
}
