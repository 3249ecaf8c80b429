/*
 * Gson adapter for the sender's user info. Writing uses the object's runtime class, and reading
 * builds the user info class registered on ABCIMClient, or ABCUserInfo when none is registered.
 */
package com.norletia.im.core.im;

import com.google.gson.Gson;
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

    // Reads and writes the fields without coming back to this converter.
    private static final Gson PLAIN = new Gson();

    @Override
    public JsonElement serialize(ABCUserInfo src, Type typeOfSrc, JsonSerializationContext context) {
        // Using src.getClass() instead of the declared type keeps fields that only a subclass has.
        return PLAIN.toJsonTree(src, src.getClass());
    }

    @Override
    public ABCUserInfo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Class<? extends ABCUserInfo> userInfoClass = ABCIMClient.getUserInfoClass();
        // The class is looked up on every call, so a class registered later applies to later
        // reads.
        return PLAIN.fromJson(json, userInfoClass != null ? userInfoClass : ABCUserInfo.class);
    }
}
