package com.ralvonia.bj.network.exception;

/**
 * A failure that was already dealt with (or needs no notice): subscribers only log it and show the
 * user nothing.
 */
public class SilenceException extends RuntimeException {

    public SilenceException() {
        super();
    }

    public SilenceException(String message) {
        super(message);
    }

    public SilenceException(Throwable cause) {
        super(cause);
    }
}
