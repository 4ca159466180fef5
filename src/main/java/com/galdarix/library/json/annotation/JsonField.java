/*
 * Marks a field for JsonUtil: a non-empty name replaces the key on both read and write, and
 * serialize is checked only when writing.
 */
package com.galdarix.library.json.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * JSON key of a field, read by JsonUtil when a bean is written or read. serialize = false keeps the
 * field out of the JSON.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonField {
    String name() default "";

    boolean serialize() default true;
}
