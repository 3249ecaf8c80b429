/*
 * Default content codec named by ABCMessageTag, turning message content to and from JSON with one
 * shared Gson instance.
 */
package com.norletia.im.core.im;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norletia.im.core.message.content.ABCMessageContent;
import com.norletia.im.core.message.system.ABCSerializationMsg;
import com.norletia.im.mo.ABCUserInfo;

/**
 * 默认的内容编解码: 内容的字段以 json 传输; 发送者信息读成注册的用户信息类
 */
public class ABCDefaultMsgSerialization extends ABCSerializationMsg<ABCMessageContent> {

    /**
     * The adapter routes every ABCUserInfo value inside content through ABCUserInfoConverter
     * rather than Gson's field reflection.
     */
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(ABCUserInfo.class, new ABCUserInfoConverter())
            .create();

    @Override
    public ABCMessageContent unConvertMessage(String data, Class<ABCMessageContent> cls) {
        // The caller passes the concrete class, and that class decides which fields are read.
        return gson.fromJson(data, cls);
    }

    @Override
    public String convertMessage(ABCMessageContent content) {
        return gson.toJson(content);
    }
}
