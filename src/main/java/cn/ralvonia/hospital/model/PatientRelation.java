/*
 * Describes a relation to a patient: whether the relation is built, the patient note, and the
 * groups the patient belongs to. Each group is a small nested id-and-name pair.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;
import java.util.List;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class PatientRelation implements Serializable {
    private List<DoctorPatientGroupBean> doctorPatientGroup;
    private String patientNote;
    /**
     * A primitive boolean, so it reads false until set.
     */
    private boolean relationBuild;

    public List<DoctorPatientGroupBean> getDoctorPatientGroup() {
        return doctorPatientGroup;
    }

    public void setDoctorPatientGroup(List<DoctorPatientGroupBean> doctorPatientGroup) {
        this.doctorPatientGroup = doctorPatientGroup;
    }

    public String getPatientNote() {
        return patientNote;
    }

    public void setPatientNote(String patientNote) {
        this.patientNote = patientNote;
    }

    public boolean isRelationBuild() {
        return relationBuild;
    }

    public void setRelationBuild(boolean relationBuild) {
        this.relationBuild = relationBuild;
    }

    /**
     * Static nested, so it can be created without an outer instance. It implements Serializable
     * too, so the outer object's list of these can be serialized along with it.
     */
    public static class DoctorPatientGroupBean implements Serializable {
        private String id;
        private String groupName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }
    }

}
