package cn.ralvonia.hospital.database.entity;

/**
 * 最近关注的患者（表 NEW_PATIENT_ID），attentionTime 是关注时间。
 */
public class NewPatientIdEntity {

    private Long id;
    private String patientId;
    private String attentionTime;

    public NewPatientIdEntity() {
    }

    public NewPatientIdEntity(Long id, String patientId, String attentionTime) {
        this.id = id;
        this.patientId = patientId;
        this.attentionTime = attentionTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getAttentionTime() {
        return attentionTime;
    }

    public void setAttentionTime(String attentionTime) {
        this.attentionTime = attentionTime;
    }


}
