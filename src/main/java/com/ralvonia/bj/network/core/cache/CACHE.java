package com.ralvonia.bj.network.core.cache;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a Retrofit method whose answers CacheUtil stores and replays.
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface CACHE {

    /** Stored answers are kept per logged-in user. */
    boolean bindUser() default false;

    /** Oldest stored answer still used, in milliseconds; -1 means no limit. */
    long maxAge() default -1;

    CacheType type() default CacheType.CACHE_NET;
}
