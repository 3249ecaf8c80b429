package com.ralvonia.bj.network.impl;

import com.ralvonia.bj.network.exception.ResponseException;
import com.ralvonia.bj.network.impl.responses.BaseResponse;

/**
 * First step after a backend call: lets a successful envelope through (or its data) and turns a failed
 * one into a ResponseException carrying the envelope's status.
 */
public class Pretreat {

    /**
     * Throws ResponseException unless the response says success.
     */
    public static void check(BaseResponse<?> response) {
        if (response == null) {
            throw new ResponseException("empty response");
        }
        BaseResponse.Status status = response.getMsg();
        if (status == null) {
            throw new ResponseException("response without status");
        }
        if (!status.isSuccess()) {
            throw new ResponseException(status);
        }
    }

    /**
     * The data of a successful response; throws ResponseException for a failed one.
     */
    public static <T> T pretreat(BaseResponse<T> response) {
        check(response);
        return response.getData();
    }
}
