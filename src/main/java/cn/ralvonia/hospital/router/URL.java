package cn.ralvonia.hospital.router;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 获取链接全部参数，例如下面的链接
 * http://www.baidu.com/a/b?id=20170626
 * 如果想要获取全部参数，那么就需要在方法参数上添加该注解
 */
@Documented@Target(ElementType.PARAMETER)@Retention(RetentionPolicy.RUNTIME) public @interface URL {
}
