/*
 * Marker for methods, readable by reflection at runtime, holding a request code that defaults to
 * 0.
 */
package com.ralvonia.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface PermissionNo {

    int value() default 0;

}
