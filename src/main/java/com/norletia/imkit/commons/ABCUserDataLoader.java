package com.norletia.imkit.commons;

import com.norletia.im.mo.ABCUserInfo;

/**
 * 消息列表中用户信息的补全, 由使用方实现; userInfo 为消息携带的信息, 可能为 null
 */
public interface ABCUserDataLoader {
    ABCUserInfo getUserInfoData(String uid, ABCUserInfo userInfo);
}
