/*
 * Static wrappers that forward list filtering and conversion to CollectionUtils, so both take null
 * as empty and return a new list.
 */
package com.galdarix.library.common.util;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The list helpers of CollectionUtils.
 */
public class ListUtil {

    /**
     * Extends CollectionUtils.Filter, so a ListUtil.Filter can be passed straight to
     * CollectionUtils.
     */
    public interface Filter<T> extends CollectionUtils.Filter<T> {
    }

    public static <T> ArrayList<T> filter(Collection<T> source, Filter<? super T> filter) {
        return CollectionUtils.filter(source, filter);
    }

    public static <S, T> ArrayList<T> convert(Collection<S> source, Converter<S, T> converter) {
        return CollectionUtils.map(source, converter);
    }
}
