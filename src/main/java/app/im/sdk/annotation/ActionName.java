/*
 * Annotation kept at run time on a type, and inherited by its subclasses, that gives the wire name
 * of a message content type.
 */
package app.im.sdk.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 消息内容类型在线上传输的名称 (与 JKIMMessageTag 的 actionName 相同)
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface ActionName {
	String actionName();
}
