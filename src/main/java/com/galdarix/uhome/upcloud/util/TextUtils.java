/*
 * Static helpers that forward emptiness and equality checks on character sequences straight to
 * android.text.TextUtils, adding no logic of their own.
 */
package com.galdarix.uhome.upcloud.util;

/**
 * 字符串工具.
 *
 */
public final class TextUtils {

    private TextUtils() {
    }

    public static boolean isEmpty(CharSequence str) {
        return android.text.TextUtils.isEmpty(str);
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        return android.text.TextUtils.equals(a, b);
    }

}
