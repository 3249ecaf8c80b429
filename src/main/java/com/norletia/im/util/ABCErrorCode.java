/*
 * Pairs each im error with a numeric code and a short English message. valueOf(int) is the reverse
 * lookup, for example 1003 gives NOT_CONNECTED.
 */
package com.norletia.im.util;

/**
 * im 错误码
 */
public enum ABCErrorCode {
    UNKNOWN(-1, "unknown error"),
    NET_ERROR(1001, "network error"),
    TIME_OUT(1002, "send time out"),
    NOT_CONNECTED(1003, "not connected"),
    TOKEN_INCORRECT(1004, "token incorrect"),
    CANT_SNT_SYSTEM(2001, "can't send a message in a system conversation"),
    DB_ERROR(3001, "database error"),
    UPLOAD_FAIL(4001, "upload failed"),
    OPEN_CAMERA_FAIL(5001, "open camera failed"),
    RECORDING_AUDIO_FAIL(5002, "recording audio failed");

    private final int code;
    private final String message;

    ABCErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Overloads the built-in valueOf(String). A code with no matching constant, such as 42,
     * returns UNKNOWN, and so does -1.
     */
    public static ABCErrorCode valueOf(int code) {
        for (ABCErrorCode errorCode : values()) {
            if (errorCode.code == code) {
                return errorCode;
            }
        }
        return UNKNOWN;
    }
}
