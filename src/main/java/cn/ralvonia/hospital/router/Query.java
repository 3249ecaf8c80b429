package cn.ralvonia.hospital.router;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 获取链接中的某一个参数，例如下面的链接
 * http://www.baidu.com/a/b?id=20170626
 * 如果想要获取id参数，那么就需要在方法中定义下面这个参数
 * @Query("id") String id
 */
@Documented@Target(ElementType.PARAMETER)@Retention(RetentionPolicy.RUNTIME) public @interface Query {
  /**
   * 链接中的参数名称
   */
  String value() default "";
}
