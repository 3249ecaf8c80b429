/*
 * Serializable container that pairs the doctor details for an invite QR page with the list of
 * InviteQrTemplate choices. Both references are stored and returned as given.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;
import java.util.List;

public class InvitePatientQrcodeNew implements Serializable{

    private InviteQrDoctorInfo doctorInfo;
    /**
     * Null until setTemplates is called, so code that iterates it must check first.
     */
    private List<InviteQrTemplate> templates;

    public InviteQrDoctorInfo getDoctorInfo() {
        return doctorInfo;
    }

    public List<InviteQrTemplate> getTemplates() {
        return templates;
    }

    public void setDoctorInfo(InviteQrDoctorInfo doctorInfo) {
        this.doctorInfo = doctorInfo;
    }

    public void setTemplates(List<InviteQrTemplate> templates) {
        this.templates = templates;
    }
}
