/*
 * Carries a list of thirdUserIds together with a single int thirdUserSystem shared by every id in
 * that list, with accessors that store values exactly as given.
 */
package cn.ralvonia.hospital.model;

import java.util.List;

public class PatientInfoReqBean {
    private List<String> thirdUserIds; //患者机构id
    private int thirdUserSystem; //合作系统

    public List<String> getThirdUserIds() {
        return thirdUserIds;
    }

    public int getThirdUserSystem() {
        return thirdUserSystem;
    }

    public void setThirdUserIds(List<String> thirdUserIds) {
        this.thirdUserIds = thirdUserIds;
    }

    public void setThirdUserSystem(int thirdUserSystem) {
        this.thirdUserSystem = thirdUserSystem;
    }
}
