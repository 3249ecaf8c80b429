/*
 * Holds the reply to creating an inquiry, keeping conStatus and id as text even when they arrive
 * as numbers through the Integer or int setter overloads.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class SaveAskResponse implements Serializable {
    private String conStatus;
    private String id;
    private String patientId;
    private String patientName;

    public String getConStatus() {
        return conStatus;
    }

    /**
     * A bare null argument matches both this overload and the Integer one, so it does not compile;
     * a typed variable or a cast picks one.
     */
    public void setConStatus(String conStatus) {
        this.conStatus = conStatus;
    }

    /** 问诊状态取自数字时转为文字存放，null 仍为 null */
    public void setConStatus(Integer conStatus) {
        this.conStatus = conStatus == null ? null : String.valueOf(conStatus);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * An int id is stored as its decimal text, so setId(105) leaves getId returning "105".
     */
    public void setId(int id) {
        this.id = String.valueOf(id);
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

}
