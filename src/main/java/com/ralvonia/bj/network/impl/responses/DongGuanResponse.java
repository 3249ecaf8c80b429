package com.ralvonia.bj.network.impl.responses;

/**
 * Answer of the archive (electronic medical record) backend; it comes in the same msg/data
 * envelope, so Pretreat checks it like a BaseResponse.
 */
public class DongGuanResponse<T> extends BaseResponse<T> {
}
