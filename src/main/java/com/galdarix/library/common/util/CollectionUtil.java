/*
 * Extends CollectionUtils, so every helper there can also be called through this class, and
 * redeclares Filter and filterMap so they are reachable under this class's name.
 */
package com.galdarix.library.common.util;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The same helpers as CollectionUtils.
 */
public class CollectionUtil extends CollectionUtils {

    public interface Filter<T> extends CollectionUtils.Filter<T> {
    }

    /**
     * Hides the inherited static method of the same signature and simply delegates to it.
     */
    public static <S, T> ArrayList<T> filterMap(Collection<S> source, Filter<? super S> filter, Converter<S, T> converter) {
        return CollectionUtils.filterMap(source, filter, converter);
    }
}
