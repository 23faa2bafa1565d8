package com.priletix.framework.bilow.bilowex.okretro.anno;

import app.core.OkRetroInterceptor;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation kept at runtime so reflection can read which OkRetroInterceptor subclass applies to a
 * method or a whole type.
 */
@Documented
@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface RequestInterceptor {
    // The value is a class, not an instance.
    Class<? extends OkRetroInterceptor> value();
}
