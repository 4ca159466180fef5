/*
 * A single static wrapper that forwards to CollectionUtils.map, so a null source gives an empty
 * list.
 */
package com.galdarix.library.common.util;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The list helpers of CollectionUtils.
 */
public class ListUtils {

    public static <S, T> ArrayList<T> convertAll(Collection<S> source, Converter<S, T> converter) {
        return CollectionUtils.map(source, converter);
    }
}
