// Stand-in for the Weex SDK (com.taobao.weex, not served by a registry): value conversion.
package com.taobao.weex.utils;

public class WXUtils {
    public static Integer getInteger(Object value, Integer df) {
        if (value == null) {
            return df;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            String s = value.toString().trim();
            if (s.endsWith("px")) {
                s = s.substring(0, s.length() - 2);
            }
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return df;
        }
    }
}
