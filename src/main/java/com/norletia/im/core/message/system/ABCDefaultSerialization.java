package com.norletia.im.core.message.system;

import com.google.gson.Gson;
import com.norletia.im.core.message.content.ABCMessageContent;

/**
 * 默认的内容编解码: 内容的字段以 json 传输
 */
public class ABCDefaultSerialization extends ABCSerializationMsg<ABCMessageContent> {

    private static final Gson GSON = new Gson();

    @Override
    public ABCMessageContent unConvertMessage(String data, Class<ABCMessageContent> cls) {
        return GSON.fromJson(data, cls);
    }

    @Override
    public String convertMessage(ABCMessageContent content) {
        return GSON.toJson(content);
    }
}
