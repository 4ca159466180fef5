/*
 * Static helpers that treat null and empty collections alike, and convert between lists and
 * delimiter-joined strings. Each check method returns the collection itself or null, and the
 * matching is…Empty method tests for that null. The string converters use null for empty input in
 * both directions.
 */
package com.jph.takephoto.uitl;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ListUtil {

    /**
     * 检查list是否非空
     */
    public static <E> List<E> checkList(List<E> list) {
        // Returns null for both a null and an empty list, so callers need only one test.
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list;
    }

    /**
     * 判断list是否为空
     */
    public static <E> boolean isListEmpty(List<E> list) {
        return checkList(list) == null;
    }

    /**
     * 检查set是否非空
     */
    public static <E> Set<E> checkSet(Set<E> set) {
        if (set == null || set.isEmpty()) {
            return null;
        }
        return set;
    }

    /**
     * 判断set是否为空
     */
    public static <E> boolean isSetEmpty(Set<E> set) {
        return checkSet(set) == null;
    }

    /**
     * 判断map是否为空
     */
    public static <K, V> boolean isMapEmpty(Map<K, V> map) {
        return checkMap(map) == null;
    }

    /**
     * 检查map是否非空
     */
    public static <K, V> Map<K, V> checkMap(Map<K, V> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        return map;
    }

    /**
     * symbol is passed to String.split, so it is read as a regular expression. ";" is literal, but
     * a symbol such as "|" or "." would split differently. split drops trailing empty pieces:
     * "a;b;" gives [a, b], while ";a" gives ["", a].
     */
    public static List<String> StringToList(String listString, String symbol) {
        if (TextUtils.isEmpty(listString)) {
            return null;
        } else {
            List<String> _list = new ArrayList<String>();
            String[] ss = listString.split(symbol);
            for (String s : ss) {
                _list.add(s);
            }
            return _list;

        }
    }

    /**
     * Returns null rather than "" for a null or empty list. For example, [a, b] with ";" gives
     * "a;b".
     */
    public static String listToString(List<String> list, String symbol) {
        if (isListEmpty(list)) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        boolean isAppend = false;
        for (String item : list) {
            if (isAppend) {
                sb.append(symbol);
            } else {
                isAppend = true;
            }

            sb.append(item);
        }

        return sb.toString();
    }

    public static List<Integer> StringToIntList(String listString, String symbol) {
        if (TextUtils.isEmpty(listString)) {
            return null;
        } else {
            List<Integer> _list = new ArrayList<Integer>();
            String[] ss = listString.split(symbol);
            for (String s : ss) {
                // Pieces that are not integers are skipped, so "1;x;3" gives [1, 3]. A string with
                // no valid integers gives an empty list, not null.
                try {
                    Integer _int = Integer.valueOf(s);
                    if (_int != null) {
                        _list.add(_int);
                    }
                } catch (Exception e) {
                }
            }
            return _list;

        }
    }

    /**
     * Joins the same way as listToString, appending each Integer as its decimal text.
     */
    public static String listIntToString(List<Integer> list, String symbol) {
        if (isListEmpty(list)) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        boolean isAppend = false;
        for (Integer item : list) {
            if (isAppend) {
                sb.append(symbol);
            } else {
                isAppend = true;
            }

            sb.append(item);
        }
        return sb.toString();
    }

}
