/*
 * Runtime retention lets the tag be read by reflection. @Inherited makes a subclass of a tagged
 * class report its parent's tag unless it carries its own.
 */
package com.ralvonia.imlib.annotation;

import com.ralvonia.imlib.core.JKIMDefaultMsgSerialization;
import com.ralvonia.imlib.core.JKIMMsgSerialization;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 消息内容类型标识: actionName 为线上传输的 contentObjTag, flag 决定存储方式
 * (0 不存储, 1 存储不计未读, 3 存储并计未读、显示在会话上), serializationMessage 为内容的编解码类
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface JKIMMessageTag {
    String actionName();

    /**
     * Omitting flag means 3.
     */
    int flag() default 3;

    Class<? extends JKIMMsgSerialization> serializationMessage() default JKIMDefaultMsgSerialization.class;
}
