package com.ralvonia.core.account.entity;

import java.io.Serializable;

/**
 * Server data as the screens read it; the JSON field names are the field names.
 */
public class Sex implements Serializable {
    private String bjSex;
    private String stringValue;
    private String bjValue;

    public String getBjSex() {
        return bjSex;
    }

    public void setBjSex(String bjSex) {
        this.bjSex = bjSex;
    }

    public String getStringValue() {
        return stringValue;
    }

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    public String getBjValue() {
        return bjValue;
    }

    public void setBjValue(String bjValue) {
        this.bjValue = bjValue;
    }

}
