package com.norletia.im.core.im;

import com.google.gson.Gson;
import com.norletia.im.core.message.content.ABCMessageContent;
import com.norletia.im.core.message.system.ABCSerializationMsg;

/**
 * 默认的内容编解码: 内容的字段以 json 传输
 */
public class ABCDefaultMsgSerialization extends ABCSerializationMsg<ABCMessageContent> {

    private final Gson gson = new Gson();

    @Override
    public ABCMessageContent unConvertMessage(String data, Class<ABCMessageContent> cls) {
        return gson.fromJson(data, cls);
    }

    @Override
    public String convertMessage(ABCMessageContent content) {
        return gson.toJson(content);
    }
}
