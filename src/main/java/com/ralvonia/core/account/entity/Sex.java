package com.ralvonia.core.account.entity;

/**
 * Patient sex as the prescription and record screens pick and send it: the server (Bj) value
 * starts at 1, in the order of the sex picker.
 */
public enum Sex {
    MALE(1, "男"),
    FEMALE(2, "女");

    private final int bjSex;
    private final String stringValue;

    Sex(int bjSex, String stringValue) {
        this.bjSex = bjSex;
        this.stringValue = stringValue;
    }

    public int getBjSex() {
        return bjSex;
    }

    public String getStringValue() {
        return stringValue;
    }

    /**
     * Null for a value that is no sex.
     */
    public static Sex setBjValue(int bjValue) {
        for (Sex sex : values()) {
            if (sex.bjSex == bjValue) {
                return sex;
            }
        }
        return null;
    }

    /**
     * Null for a text that is no sex.
     */
    public static Sex setStringValue(String stringValue) {
        for (Sex sex : values()) {
            if (sex.stringValue.equals(stringValue)) {
                return sex;
            }
        }
        return null;
    }
}
