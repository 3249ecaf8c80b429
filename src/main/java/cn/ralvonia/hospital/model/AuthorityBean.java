/*
 * Describes one permission entry as a name, a description and an on/off selection flag. It has
 * only getters and setters and implements Serializable, so it can be passed wherever serialized
 * objects are accepted.
 */
package cn.ralvonia.hospital.model;

import java.io.Serializable;

/**
 * 权限mode
 */
public class AuthorityBean implements Serializable {

    private String  authorityDes;
    private String  authorityName;
    /**
     * Defaults to false, the unselected state, until setAuthoritySwitch(true) is called.
     */
    private boolean authoritySwitch; //true-选中状态,false-未选中状态

    public String getAuthorityDes() {
        return authorityDes;
    }

    public String getAuthorityName() {
        return authorityName;
    }

    /**
     * Boolean getter in is-form, matching the setter setAuthoritySwitch.
     */
    public boolean isAuthoritySwitch() {
        return authoritySwitch;
    }

    public void setAuthorityDes(String authorityDes) {
        this.authorityDes = authorityDes;
    }

    public void setAuthorityName(String authorityName) {
        this.authorityName = authorityName;
    }

    public void setAuthoritySwitch(boolean authoritySwitch) {
        this.authoritySwitch = authoritySwitch;
    }
}
