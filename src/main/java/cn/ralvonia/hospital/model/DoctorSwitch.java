package cn.ralvonia.hospital.model;

import java.io.Serializable;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class DoctorSwitch implements Serializable {
    private String switchStatus;

    public String getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(String switchStatus) {
        this.switchStatus = switchStatus;
    }

    /** The status arrives as true/false (or 1/0); true means the switch is on. */
    public boolean isSwitchStatus() {
        return "true".equalsIgnoreCase(switchStatus) || "1".equals(switchStatus);
    }

    private int switchType;

    public int getSwitchType() {
        return switchType;
    }

}
