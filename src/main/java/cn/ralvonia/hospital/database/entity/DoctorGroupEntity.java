/*
 * Plain holder for one patient group: two constructors and a getter and setter for each field,
 * with no checks or logic of its own.
 */
package cn.ralvonia.hospital.database.entity;

/**
 * 医生的患者分组（表 DOCTOR_GROUP），groupId 是服务端的分组id，"0" 为未分组。
 */
public class DoctorGroupEntity {

    /**
     * Local row key, separate from the server's groupId; it is boxed, so it can be null.
     */
    private Long id;
    private String groupId;
    private String groupName;
    private String groupNamePy;
    /**
     * The member count is kept as text, exactly as given, not as a number.
     */
    private String groupCount;

    public DoctorGroupEntity() {
    }

    public DoctorGroupEntity(Long id, String groupId, String groupName, String groupNamePy, String groupCount) {
        this.id = id;
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupNamePy = groupNamePy;
        this.groupCount = groupCount;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupNamePy() {
        return groupNamePy;
    }

    public void setGroupNamePy(String groupNamePy) {
        this.groupNamePy = groupNamePy;
    }

    public String getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(String groupCount) {
        this.groupCount = groupCount;
    }


}
