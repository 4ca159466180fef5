package com.galdarix.uhome.usdk.base.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a member of the SDK's public surface; documentation only.
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
public @interface ApiMethod {
}
