/*
 * Marks a provider class with the content type it shows. Runtime retention makes it readable by
 * reflection, and @Inherited lets subclasses of a marked provider carry it too.
 */
package com.norletia.imkit.commons;

import com.norletia.im.core.message.content.ABCMessageContent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标明消息展示 provider 所展示的消息内容类型
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface ABCProvider {
    Class<? extends ABCMessageContent> messageContent();
}
