/*
 * Shared check for blank values.
 */
package com.galdarix.uhome.account.util;

/**
 * Empty checks of request and response values.
 */
public class ValueChecker {

    public static boolean isEmpty(Object value) {
        // Trims the toString form, so "  " counts as empty but the number 0 does not.
        return value == null || value.toString().trim().length() == 0;
    }
}
