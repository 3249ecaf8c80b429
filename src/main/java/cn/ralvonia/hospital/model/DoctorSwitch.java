package cn.ralvonia.hospital.model;

import java.io.Serializable;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class DoctorSwitch implements Serializable {
    private String switchStatus;
    private int switchType;

    public String getSwitchStatus() {
        return switchStatus;
    }

    /** 开关是否打开（switchStatus 为 true 或 1） */
    public boolean isSwitchStatus() {
        return "true".equalsIgnoreCase(switchStatus) || "1".equals(switchStatus);
    }

    public int getSwitchType() {
        return switchType;
    }

    public void setSwitchStatus(String switchStatus) {
        this.switchStatus = switchStatus;
    }

}
