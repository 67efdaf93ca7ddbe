package com.belrebex.hejia.biz.webview.jsbridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a controller method as callable from a page; isAsyn tells whether the answer comes later
 * through a CallbackHandler instead of the return value.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ActionAnnotation {
    boolean isAsyn() default false;
}
