/*
 * Singleton registry that maps each message tag's action name to a content class and converts
 * between JSON strings and content objects. Conversion uses the serializer class named on that
 * class's JKIMMessageTag annotation. The constructor registers five built-in content types, and
 * more can be added later under a lock on the map. handleMessage fills in whichever side of a
 * JKIMMessage is missing, and system-conversation messages without a tag go through a separately
 * configured system serializer.
 */
package com.ralvonia.imlib.core;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralvonia.imlib.annotation.JKIMMessageTag;
import com.ralvonia.imlib.core.message.content.JKIMMessageContent;
import com.ralvonia.imlib.core.message.content.JKIMSystemMsgContent;
import com.ralvonia.imlib.core.message.plug.JKIMAudioMessage;
import com.ralvonia.imlib.core.message.plug.JKIMImageMessage;
import com.ralvonia.imlib.core.message.plug.JKIMRecallMessage;
import com.ralvonia.imlib.core.message.plug.JKIMTextMessage;
import com.ralvonia.imlib.core.message.plug.JKIMVideoMessage;
import com.ralvonia.imlib.core.message.system.JKIMMessage;
import com.ralvonia.imlib.core.message.system.JKIMRoomMessage;
import com.ralvonia.imlib.model.ConversationType;
import com.ralvonia.imlib.utils.Logger;
import com.ralvonia.imlib.utils.StringNullAdapter;

import java.util.HashMap;
import java.util.Map;

public class JKIMMessageHolder {

    private final String logTag = getClass().getSimpleName();

    /**
     * Built once in the constructor from gsonBuilder, so adapters registered on the builder
     * afterwards do not affect this instance.
     */
    private Gson gson;
    private GsonBuilder gsonBuilder = new GsonBuilder();

    /**
     * 消息类
     */
    private Map<String, Class<? extends JKIMMessageContent>> messageTypes;

    /**
     * Shared instance reused whenever a tag names the default serializer class, which avoids
     * creating one per message.
     */
    private JKIMDefaultMsgSerialization defaultSerialization;
    /**
     * Created lazily on the first system message and then cached for later calls.
     */
    private JKIMDefaultMsgSerialization systemSerialization;

    private JKIMMessageHolder() {
        // Registered before create() so that every String field, including those in subclasses,
        // goes through StringNullAdapter.
        gsonBuilder.registerTypeHierarchyAdapter(String.class, new StringNullAdapter());
        gson = gsonBuilder.create();
        // The map must exist before the registerMessageType calls below, which write into it.
        messageTypes = new HashMap<>();
        defaultSerialization = new JKIMDefaultMsgSerialization();
        registerMessageType(JKIMTextMessage.class);
        registerMessageType(JKIMAudioMessage.class);
        registerMessageType(JKIMImageMessage.class);
        registerMessageType(JKIMRecallMessage.class);
        registerMessageType(JKIMVideoMessage.class);
    }

    /**
     * 获取gson的实例对象
     * @return
     */
    public Gson getGson() {
        return gson;
    }

    /**
     * 转json格式字符串, 为实体对象
     * @param json
     * @param clazz
     * @return
     */
    public JKIMMessageContent convertToEntityProperty(String json, Class<? extends JKIMMessageContent> clazz) {
        return getGson().fromJson(json, clazz);
    }

    /**
     * Holder idiom: the nested class is initialized only on the first getInstance call, and class
     * initialization runs once, so the constructor runs at most once.
     */
    static class MessageHolderInstance {

        static final JKIMMessageHolder instance = new JKIMMessageHolder();
    }

    public static JKIMMessageHolder getInstance() {
        return MessageHolderInstance.instance;
    }

    /**
     * 注册消息
     */
    public void registerMessageType(Class<? extends JKIMMessageContent> clazz) {
        // A null class or a class without JKIMMessageTag is silently ignored. A second class with
        // the same action name replaces the first.
        if (clazz != null) {
            JKIMMessageTag messageTag = clazz.getAnnotation(JKIMMessageTag.class);
            if (messageTag != null) {
                synchronized (messageTypes) {
                    messageTypes.put(messageTag.actionName(), clazz);
                }
            }
        }
    }

    /**
     * 转化为消息体
     * @param contentObjTag 消息类型标识
     * @param json 自定义的扩展message 内容
     * @return
     */
    public JKIMMessageContent convertToEntityProperty(String contentObjTag, String json) {
        JKIMMessageContent targetId;
        Class messageContent;
        synchronized (messageTypes) {
            // Only the lookup is locked; an unknown or null tag leaves messageContent null and the
            // method returns null.
            messageContent = messageTypes.get(contentObjTag);
        }
        if (messageContent != null) {
            JKIMMessageTag messageTag = (JKIMMessageTag) messageContent.getAnnotation(JKIMMessageTag.class);
            Class<? extends JKIMMsgSerialization> serialization = messageTag.serializationMessage();
            // Serializers are compared by class name, so the default type reuses the shared
            // instance instead of being instantiated.
            if(serialization.getName().equals(this.defaultSerialization.getClass().getName())) {
                targetId = this.defaultSerialization.unConvertMessage(json, messageContent);
            }else {
                try {
                    // Any other serializer is created per call through its no-argument
                    // constructor. If that fails, the JSON is decoded by the default serializer as
                    // the base JKIMMessageContent.
                    targetId = serialization.newInstance().unConvertMessage(json, messageContent);
                } catch (InstantiationException | IllegalAccessException e) {
                    targetId = this.defaultSerialization.unConvertMessage(json, JKIMMessageContent.class);
                }
            }
        } else {
            targetId = null;
        }
        return targetId;
    }

    /**
     * 获取encode后自定义 extraMsg json 字符串
     * @param content 自定义消息类型
     * @return 返回设置好格式的字符串
     */
    public String convertToJsonProperty(JKIMMessageContent content) {
        // The content's class must carry JKIMMessageTag, since the annotation is dereferenced
        // directly.
        Class<? extends JKIMMsgSerialization> serializationMessage = content.getClass().getAnnotation(JKIMMessageTag.class).serializationMessage();
        if(serializationMessage.getName().equals(this.defaultSerialization.getClass().getName())) {
            return this.defaultSerialization.convertMessage(content);
        }else {
            try {
                return serializationMessage.newInstance().convertMessage(content);
            } catch (InstantiationException | IllegalAccessException e) {
                // If the custom serializer cannot be instantiated, the caller gets an empty string
                // rather than an exception.
                return "";
            }
        }
    }

    /**
     * 处理消息
     * @param contentView
     */
    public JKIMMessageTag handleMessage(JKIMMessage contentView) {
        JKIMMessageTag messageTag = null;
        // Outgoing case: a content object is present, so it is encoded to JSON and its tag's
        // action name is stored alongside it.
        if(contentView.getMessageContent() != null) {
            messageTag = contentView.getMessageContent().getClass().getAnnotation(JKIMMessageTag.class);
            contentView.setContent(getInstance().convertToJsonProperty(contentView.getMessageContent()));
            contentView.setContentObjTag(messageTag.actionName());
        }else {
            if (!TextUtils.isEmpty(contentView.getContentObjTag())) {
                // Incoming case with a tag: the JSON is decoded, and the tag is returned only if
                // decoding produced an object.
                contentView.setMessageContent(JKIMMessageHolder.getInstance().convertToEntityProperty(contentView.getContentObjTag(), contentView.getContent()));
                if(contentView.getMessageContent() != null) {
                    messageTag = contentView.getMessageContent().getClass().getAnnotation(JKIMMessageTag.class);
                }
            } else {
                // No tag: only a SYSTEM conversation with non-empty content is decoded, and the
                // returned tag stays null.
                if(!TextUtils.isEmpty(contentView.getContent()) && contentView.getType() == ConversationType.SYSTEM) {
                    JKIMMessageContent systemMsgContent = getSystemMessageContent(contentView.getContent());
                    contentView.setMessageContent(systemMsgContent);
                }
            }

        }
        return messageTag;
    }

    public JKIMMessageContent getSystemMessageContent(String content) {
        JKIMMessageContent result = null;
        // Returns null when JKIMClient has no system message class configured.
        Class<? extends JKIMMessageContent> messageContentClass = JKIMClient.getSystemMessage();
        if(messageContentClass != null) {
            if(this.systemSerialization == null) {
                try {
                    if(JKIMClient.getSystemSerialization() != null) {
                        // A custom system serializer must subclass JKIMDefaultMsgSerialization
                        // because of this cast, and it needs an empty constructor. On failure the
                        // field stays null, so the next call tries again.
                        this.systemSerialization = (JKIMDefaultMsgSerialization) JKIMClient.getSystemSerialization().newInstance();
                    }else {
                        this.systemSerialization = new JKIMDefaultMsgSerialization();
                    }
                } catch (Exception e) {
                    Logger.w(logTag, "systemMessageSerialization 必须需要空的构造方法");
                    return null;
                }
            }
            // The decoded object is cast to JKIMSystemMsgContent, so the configured class must be
            // of that type.
            result = (JKIMSystemMsgContent) this.systemSerialization.unConvertMessage(content, messageContentClass);
        }
        return result;
    }


    /**
     * 处理房间消息类型
     * @param messageView
     */
    public void handleRoomMessage(JKIMRoomMessage messageView) {
    }
}
