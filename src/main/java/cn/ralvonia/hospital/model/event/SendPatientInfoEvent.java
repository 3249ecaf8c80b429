/*
 * Wraps a list of SendPatientInfo records; there is no constructor, so the list stays null until
 * setSendPatientInfos is called.
 */
package cn.ralvonia.hospital.model.event;

import cn.ralvonia.hospital.model.SendPatientInfo;

import java.util.List;

public class SendPatientInfoEvent {
    private List<SendPatientInfo> sendPatientInfos;

    public List<SendPatientInfo> getSendPatientInfos() {
        return sendPatientInfos;
    }

    public void setSendPatientInfos(List<SendPatientInfo> sendPatientInfos) {
        this.sendPatientInfos = sendPatientInfos;
    }
}
