package com.jk.imlib.net.api;

/**
 * IM 业务主站接口 (ApiClient 以 BJ_MAIN 构建); 现有代码未调用其中的请求
 */
public interface ImLibApi {
}
