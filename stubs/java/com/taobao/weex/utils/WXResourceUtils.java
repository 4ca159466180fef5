// Stand-in for the Weex SDK (com.taobao.weex, not served by a registry): CSS colour text to an
// ARGB int ("#rgb", "#rrggbb", "#aarrggbb", colour names, "rgb(r,g,b)"); Integer.MIN_VALUE when
// unreadable.
package com.taobao.weex.utils;

import android.graphics.Color;

public class WXResourceUtils {
    public static int getColor(String color) {
        if (color == null) {
            return Integer.MIN_VALUE;
        }
        String c = color.trim();
        try {
            // Only rgb() is read here; rgba() text falls through to Color.parseColor, which
            // throws, so it yields Integer.MIN_VALUE, whereas the SDK reads it.
            if (c.startsWith("rgb(") && c.endsWith(")")) {
                String[] p = c.substring(4, c.length() - 1).split(",");
                return Color.rgb(Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim()), Integer.parseInt(p[2].trim()));
            }
            if (c.length() == 4 && c.charAt(0) == '#') {
                c = "#" + c.charAt(1) + c.charAt(1) + c.charAt(2) + c.charAt(2) + c.charAt(3) + c.charAt(3);
            }
            return Color.parseColor(c);
        } catch (RuntimeException e) {
            return Integer.MIN_VALUE;
        }
    }
}
