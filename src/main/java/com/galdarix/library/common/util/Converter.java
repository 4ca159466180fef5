/*
 * Abstract one-method converter that CollectionUtils.map and convertMap apply to each element or
 * value.
 */
package com.galdarix.library.common.util;

/**
 * Turns a value of one type into another.
 */
public abstract class Converter<S, T> {
    public abstract T convert(S source);
}
