package com.ralvonia.api.thirdplatform.exception;

/**
 * The user cancelled a platform sign-in.
 */
public class AuthCancelException extends Exception {
    public AuthCancelException() {
        super("auth cancelled");
    }
}
