/*
 * Null-tolerant string helpers: an emptiness test, and an equality test that compares two
 * CharSequences by content whatever their concrete types.
 */
package com.galdarix.ubot.openapi.util;

/**
 * 字符串工具。
 */
public final class TextUtils {

    private TextUtils() {
    }

    /**
     * @return null或长度为0时返回true。
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * 逐字符比较，两者都为null时相等。
     */
    public static boolean equals(CharSequence a, CharSequence b) {
        // Same reference, including both null, is equal; exactly one null is unequal.
        if (a == b) {
            return true;
        }
        if (a == null || b == null || a.length() != b.length()) {
            return false;
        }
        // Two Strings use String.equals; mixed types fall through to the loop, so a StringBuilder
        // "ab" equals the String "ab".
        if (a instanceof String && b instanceof String) {
            return a.equals(b);
        }
        // Lengths already match here, so charAt(i) stays in range for both.
        for (int i = 0; i < a.length(); i++) {
            if (a.charAt(i) != b.charAt(i)) {
                return false;
            }
        }
        return true;
    }
}
