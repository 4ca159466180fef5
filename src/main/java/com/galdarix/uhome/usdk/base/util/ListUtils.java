/*
 * Always returns a fresh ArrayList, so the caller may change it without touching the input.
 */
package com.galdarix.uhome.usdk.base.util;

import java.util.ArrayList;
import java.util.Collection;

public class ListUtils {

    /**
     * A new ArrayList of the items; empty for null.
     */
    public static <T> ArrayList<T> toArrayList(Collection<T> items) {
        return items == null ? new ArrayList<T>() : new ArrayList<T>(items);
    }
}
