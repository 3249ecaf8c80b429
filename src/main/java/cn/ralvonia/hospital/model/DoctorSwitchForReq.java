package cn.ralvonia.hospital.model;

import java.io.Serializable;

/**
 * One switch of an update request: its type and the state to set (1 on, 0 off).
 */
public class DoctorSwitchForReq implements Serializable {
    private int switchType;
    private int switchStatus;

    public DoctorSwitchForReq() {
    }

    public DoctorSwitchForReq(int switchType, int switchStatus) {
        this.switchType = switchType;
        this.switchStatus = switchStatus;
    }

    public int getSwitchType() {
        return switchType;
    }

    public void setSwitchType(int switchType) {
        this.switchType = switchType;
    }

    public int getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }
}
