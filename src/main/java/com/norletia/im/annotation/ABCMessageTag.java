/*
 * Runtime annotation on message content classes, kept so the wire name, storage mode and codec can
 * be read reflectively; being inherited, it also applies to subclasses that declare none.
 */
package com.norletia.im.annotation;

import com.norletia.im.core.im.ABCDefaultMsgSerialization;
import com.norletia.im.core.message.system.ABCSerializationMsg;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 消息内容类型标识: actionName 为线上传输的 objName, flag 决定存储方式
 * (0 不存储, 1 存储不计未读, 3 存储并计未读), serializationMessage 为内容的编解码类
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface ABCMessageTag {
    String actionName();

    /**
     * A type that gives no flag is stored and counted as unread.
     */
    int flag() default 3;

    Class<? extends ABCSerializationMsg> serializationMessage() default ABCDefaultMsgSerialization.class;
}
