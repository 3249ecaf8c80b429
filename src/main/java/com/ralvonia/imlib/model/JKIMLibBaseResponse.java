package com.ralvonia.imlib.model;

/**
 * 无数据的 IM 服务响应
 */
public class JKIMLibBaseResponse extends BaseResponse<Object> {
}
