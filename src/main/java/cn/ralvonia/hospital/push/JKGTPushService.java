package cn.ralvonia.hospital.push;

import com.igexin.sdk.PushService;

/**
 * 个推推送服务
 * */
public class JKGTPushService extends PushService {

}
