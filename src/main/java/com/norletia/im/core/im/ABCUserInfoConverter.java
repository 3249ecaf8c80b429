package com.norletia.im.core.im;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.norletia.im.mo.ABCUserInfo;

import java.lang.reflect.Type;

/**
 * 消息内容中发送者信息的 json 转换: 读成注册的用户信息类 (ABCIMClient.registerUserInfoModel), 未注册时为 ABCUserInfo
 */
public class ABCUserInfoConverter implements JsonSerializer<ABCUserInfo>, JsonDeserializer<ABCUserInfo> {

    @Override
    public JsonElement serialize(ABCUserInfo src, Type typeOfSrc, JsonSerializationContext context) {
        return context.serialize(src, src.getClass());
    }

    @Override
    public ABCUserInfo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Class<? extends ABCUserInfo> userInfoClass = ABCIMClient.getUserInfoClass();
        return context.deserialize(json, userInfoClass != null ? userInfoClass : ABCUserInfoPlain.class);
    }

    /**
     * Lets the default reading of ABCUserInfo's fields run without coming back to this converter.
     */
    private static final class ABCUserInfoPlain extends ABCUserInfo {
    }
}
