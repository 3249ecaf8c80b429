package cn.ralvonia.hospital.database.entity;

/**
 * 患者与分组的关联（表 PATIENT_GROUP_RELATION），一行一个 groupId + patientId。
 */
public class PatientGroupRelationEntity {

    private Long id;
    private String groupId;
    private String patientId;

    public PatientGroupRelationEntity() {
    }

    public PatientGroupRelationEntity(Long id, String groupId, String patientId) {
        this.id = id;
        this.groupId = groupId;
        this.patientId = patientId;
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

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }


}
