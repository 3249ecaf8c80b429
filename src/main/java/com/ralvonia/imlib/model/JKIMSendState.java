/*
 * Send states with fixed int values that greenDAO stores through the nested converter. The numbers
 * therefore have to stay the same once rows exist.
 */
package com.ralvonia.imlib.model;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * 消息发送状态, greenDAO 以 value 存储
 */
public enum JKIMSendState {
    READY_ATTACHED(0),
    SENDING(1),
    SENT(2),
    FAILED(3),
    RECEIVED(4);

    private final int value;

    JKIMSendState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Looks a state up by its stored value. An unknown value such as 7 maps to FAILED instead of
     * throwing.
     */
    public static JKIMSendState setValue(int value) {
        for (JKIMSendState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return FAILED;
    }

    public static class JKIMSendStateConvert implements PropertyConverter<JKIMSendState, Integer> {
        @Override
        public JKIMSendState convertToEntityProperty(Integer databaseValue) {
            // A null column stays null in both directions, without going through the FAILED
            // fallback.
            return databaseValue == null ? null : JKIMSendState.setValue(databaseValue);
        }

        @Override
        public Integer convertToDatabaseValue(JKIMSendState entityProperty) {
            return entityProperty == null ? null : entityProperty.getValue();
        }
    }
}
