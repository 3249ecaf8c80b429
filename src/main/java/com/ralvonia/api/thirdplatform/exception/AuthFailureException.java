package com.ralvonia.api.thirdplatform.exception;

/**
 * A platform sign-in failed; the code is the platform's error code.
 */
public class AuthFailureException extends Exception {
    private final String code;

    public AuthFailureException(String message, String code) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
