package cn.ralvonia.hospital.router;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 可以为方法的链接以及名称自定义一些属性
 */
@Documented@Target(ElementType.METHOD)@Retention(RetentionPolicy.RUNTIME) public @interface Page {
  /**
   * 例如：/im
   * 访问链接为 http(s)://hostname/im
   * 定义多个链接 @Page({"/link1","/link2"})
   */
  String[] value() default {};
}
