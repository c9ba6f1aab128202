/*
 * Runtime retention lets the Scanner's isAnnotationPresent find it and lets BusNode.getName read
 * value().
 */
package com.tj.cn.baseframework.bus.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a bus node; CanBus finds it by scanning and registers it under value() when use() is true.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Node {
    /**
     * Set it to false to keep an annotated node from being registered.
     */
    boolean use() default true;

    String value();
}
