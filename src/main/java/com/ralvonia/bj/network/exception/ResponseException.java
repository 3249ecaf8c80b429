package com.ralvonia.bj.network.exception;

import com.ralvonia.bj.network.impl.responses.BaseResponse;

/**
 * A backend answer whose msg.success is false (or a failure the caller reports the same way). Carries
 * the envelope's status, so callers can branch on its code; the message is the status info.
 */
public class ResponseException extends RuntimeException {

    private BaseResponse.Status status;

    public ResponseException(String message) {
        super(message);
    }

    public ResponseException(BaseResponse.Status status) {
        super(status == null ? null : status.getInfo());
        this.status = status;
    }

    public BaseResponse.Status getStatus() {
        return status;
    }
}
