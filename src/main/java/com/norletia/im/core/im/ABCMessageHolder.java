/*
 * Keeps one shared registry that maps each content class's ABCMessageTag actionName to the class,
 * and turns content to and from the text carried in a message's raw field. Encoding uses the tag's
 * serialization class or the built-in json one. Decoding looks the class up by name, falls back to
 * the system message class registered on ABCIMClient, and sends system content through the
 * registered system decoder. Types can be registered at any time, and lookups see them at once.
 */
package com.norletia.im.core.im;

import com.norletia.im.annotation.ABCMessageTag;
import com.norletia.im.core.message.content.ABCMessageContent;
import com.norletia.im.core.message.content.ABCSystemMsgContent;
import com.norletia.im.core.message.plug.ABCAudioMessage;
import com.norletia.im.core.message.plug.ABCImageMessage;
import com.norletia.im.core.message.plug.ABCRecallMessage;
import com.norletia.im.core.message.plug.ABCTextMessage;
import com.norletia.im.core.message.plug.ABCVideoMessage;
import com.norletia.im.core.message.system.ABCSerializationMsg;
import com.norletia.im.exception.ABCIMException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 已注册的消息内容类型 (按 ABCMessageTag.actionName) 及其编解码
 */
public class ABCMessageHolder {

    /**
     * Created eagerly with the class, so the built-in types are registered before any caller can
     * decode.
     */
    private static final ABCMessageHolder INSTANCE = new ABCMessageHolder();

    /**
     * Keyed by actionName; registering a second class with the same name replaces the first.
     */
    private final Map<String, Class<? extends ABCMessageContent>> types = new ConcurrentHashMap<>();
    private final ABCDefaultMsgSerialization defaultSerialization = new ABCDefaultMsgSerialization();

    private ABCMessageHolder() {
        registerMessageType(ABCTextMessage.class);
        registerMessageType(ABCImageMessage.class);
        registerMessageType(ABCAudioMessage.class);
        registerMessageType(ABCVideoMessage.class);
        registerMessageType(ABCRecallMessage.class);
    }

    public static ABCMessageHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Classes without the tag are rejected, since the key, the flag and the serialization choice
     * are all read from it.
     */
    public void registerMessageType(Class<? extends ABCMessageContent> cls) {
        ABCMessageTag tag = cls.getAnnotation(ABCMessageTag.class);
        if (tag == null) {
            throw new ABCIMException(cls + " ABCMessageTag is null");
        }
        types.put(tag.actionName(), cls);
    }

    public Class<? extends ABCMessageContent> getMessageType(String objName) {
        // ConcurrentHashMap rejects null keys, so a null name is answered before the lookup.
        return objName == null ? null : types.get(objName);
    }

    /**
     * The tag's flag for a content type: 0 not stored, 1 stored without counting unread, 3 stored
     * and counted. Unregistered types count as 3.
     */
    public int getFlag(String objName) {
        Class<? extends ABCMessageContent> cls = getMessageType(objName);
        if (cls == null) {
            return 3;
        }
        return cls.getAnnotation(ABCMessageTag.class).flag();
    }

    @SuppressWarnings("unchecked")
    public String encode(ABCMessageContent content) {
        if (content == null) {
            return null;
        }
        ABCMessageTag tag = content.getClass().getAnnotation(ABCMessageTag.class);
        // Content without a tag also goes to the json form, so encoding needs no tag.
        if (tag == null || tag.serializationMessage() == ABCDefaultMsgSerialization.class) {
            return defaultSerialization.convertMessage(content);
        }
        try {
            // A fresh serialization object is made on each call through its no-argument
            // constructor; if it cannot be made, the json form is used.
            ABCSerializationMsg serialization = tag.serializationMessage().newInstance();
            String raw = serialization.convertMessage(content);
            // A serialization that cannot write (returns empty) falls back to the json form.
            return raw == null || raw.isEmpty() ? defaultSerialization.convertMessage(content) : raw;
        } catch (InstantiationException | IllegalAccessException e) {
            return defaultSerialization.convertMessage(content);
        }
    }

    /**
     * Null when the type is not registered or the text cannot be read.
     */
    @SuppressWarnings("unchecked")
    public ABCMessageContent decode(String objName, String raw) {
        Class<? extends ABCMessageContent> cls = getMessageType(objName);
        // The client's system message class is tried only when no registered type matches, and
        // only if its own tag name equals objName.
        if (cls == null && ABCIMClient.getSystemMessage() != null) {
            ABCMessageTag systemTag = ABCIMClient.getSystemMessage().getAnnotation(ABCMessageTag.class);
            if (systemTag != null && systemTag.actionName().equals(objName)) {
                cls = ABCIMClient.getSystemMessage();
            }
        }
        if (cls == null || raw == null) {
            return null;
        }
        try {
            // System content goes to the decoder registered on ABCIMClient when there is one;
            // otherwise it falls through to its tag's serialization like any other type.
            if (ABCSystemMsgContent.class.isAssignableFrom(cls) && ABCIMClient.getSystemSerialization() != null) {
                return ABCIMClient.getSystemSerialization().newInstance()
                        .unConvertMessage(raw, (Class<? extends ABCSystemMsgContent>) cls);
            }
            ABCMessageTag tag = cls.getAnnotation(ABCMessageTag.class);
            // The tag is present here, because registration and the system check above both
            // require it.
            if (tag.serializationMessage() == ABCDefaultMsgSerialization.class) {
                return defaultSerialization.unConvertMessage(raw, (Class<ABCMessageContent>) cls);
            }
            ABCSerializationMsg serialization = tag.serializationMessage().newInstance();
            return serialization.unConvertMessage(raw, cls);
        } catch (Exception e) {
            return null;
        }
    }
}
