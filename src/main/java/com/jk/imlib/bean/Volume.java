/*
 * Five volume steps whose values rise from 20 to 44 in steps of 6.
 */
package com.jk.imlib.bean;

/**
 * 声音控制器
 */
public enum Volume {
    VOLUME_1(20),
    VOLUME_2(26),
    VOLUME_3(32),
    VOLUME_4(38),
    VOLUME_5(44);

    public int value;

    Volume(int value) {
        this.value = value;
    }

    /**
     * An unmatched value such as 21 returns null rather than a default constant, so callers must
     * check the result.
     */
    public static Volume valueOf(int value) {
        for (Volume volume : values()) {
            if (volume.value == value) {
                return volume;
            }
        }
        return null;
    }
}
