package com.ralvonia.bj.network.impl.responses;

/**
 * Answer of a provincial platform backend; it comes in the same msg/data envelope, so Pretreat
 * checks it like a BaseResponse.
 */
public class GuangDongResponse<T> extends BaseResponse<T> {
}
