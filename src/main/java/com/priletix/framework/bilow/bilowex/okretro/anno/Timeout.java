package com.priletix.framework.bilow.bilowex.okretro.anno;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime-visible per-method connect, write and read timeouts; each element defaults to -1 when
 * not given.
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Timeout {
    /**
     * A default of -1 lets a reader tell an unset element from a set one.
     */
    long conn() default -1;

    long write() default -1;

    long read() default -1;
}
