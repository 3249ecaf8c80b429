package cn.ralvonia.hospital.model;

import java.io.Serializable;

/**
 * Server data as the screens read it; the JSON field names are the field names. switchType is
 * the numeric kind of switch (e.g. 12, 17, 18, 20 on the continue-prescription settings) and
 * switchStatus whether it is on.
 */
public class DoctorSwitch implements Serializable {
    private int switchType;
    private boolean switchStatus;

    public int getSwitchType() {
        return switchType;
    }

    public void setSwitchType(int switchType) {
        this.switchType = switchType;
    }

    public boolean isSwitchStatus() {
        return switchStatus;
    }

    public boolean getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(boolean switchStatus) {
        this.switchStatus = switchStatus;
    }
}
