package cn.ralvonia.hospital.model;

import java.io.Serializable;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 * One switch change sent to the server: the switch kind and its new state, 1 on and 0 off.
 */
public class DoctorSwitchForReq implements Serializable {
    private int switchType;
    private int switchStatus;

    public DoctorSwitchForReq(int switchType, int switchStatus) {
        this.switchType = switchType;
        this.switchStatus = switchStatus;
    }

    public int getSwitchType() {
        return switchType;
    }

    public int getSwitchStatus() {
        return switchStatus;
    }
}
