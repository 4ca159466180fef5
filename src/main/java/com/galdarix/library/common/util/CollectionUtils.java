/*
 * Static helpers that treat a null collection or map as empty. Each helper builds and returns a
 * fresh ArrayList or HashMap, never null, so callers may change the result freely. filterMap
 * chains filter and map.
 */
package com.galdarix.library.common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Null-safe helpers over collections: emptiness, filtering and conversion.
 */
public class CollectionUtils {

    /**
     * Says whether an item is kept.
     */
    public interface Filter<T> {
        boolean accept(T source);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * The filter is consulted only when there are items, so a null filter fails only on a
     * non-empty source.
     */
    public static <T> ArrayList<T> filter(Collection<T> source, Filter<? super T> filter) {
        ArrayList<T> result = new ArrayList<>();
        if (source != null) {
            for (T item : source) {
                if (filter.accept(item)) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * The result has one entry per source item in iteration order, and null items are passed to
     * the converter too.
     */
    public static <S, T> ArrayList<T> map(Collection<S> source, Converter<S, T> converter) {
        ArrayList<T> result = new ArrayList<>();
        if (source != null) {
            for (S item : source) {
                result.add(converter.convert(item));
            }
        }
        return result;
    }

    public static <S, T> ArrayList<T> convertList(Collection<S> source, Converter<S, T> converter) {
        return map(source, converter);
    }

    /**
     * Keeps the keys and converts each value.
     */
    public static <K, S, T> HashMap<K, T> convertMap(Map<K, S> source, Converter<S, T> converter) {
        // A HashMap, so the source map's key order is not kept.
        HashMap<K, T> result = new HashMap<>();
        if (source != null) {
            for (Map.Entry<K, S> entry : source.entrySet()) {
                result.put(entry.getKey(), converter.convert(entry.getValue()));
            }
        }
        return result;
    }

    /**
     * Filters, then converts the kept items.
     */
    public static <S, T> ArrayList<T> filterMap(Collection<S> source, Filter<? super S> filter, Converter<S, T> converter) {
        // The converter runs only on kept items: [1, 2, 3, 4] with an even-number filter and
        // toString gives ["2", "4"].
        return map(filter(source, filter), converter);
    }
}
