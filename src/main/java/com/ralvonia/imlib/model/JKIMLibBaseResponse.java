package com.ralvonia.imlib.model;

/**
 * IM 服务响应（可带数据）
 */
public class JKIMLibBaseResponse<T> extends BaseResponse<T> {
}
