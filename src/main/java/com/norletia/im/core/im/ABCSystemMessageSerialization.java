package com.norletia.im.core.im;

import com.norletia.im.core.message.content.ABCSystemMsgContent;

/**
 * 系统消息 (SYSTEM 会话) 的解码: 由业务注册, 把服务端下发的文字还原成注册的系统消息类
 */
public abstract class ABCSystemMessageSerialization {

    public abstract ABCSystemMsgContent unConvertMessage(String data, Class<? extends ABCSystemMsgContent> cls);
}
