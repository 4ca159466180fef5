/*
 * Formats and compares dates. Each method creates its own SimpleDateFormat per call, because that
 * class is not thread-safe and so cannot be shared. milliseconds2String uses the caller's format
 * instead, so sharing that one is up to the caller.
 */
package com.galdarix.intelligent_community.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time text.
 */
public class TimeUtil {

    public static String milliseconds2String(long milliseconds, SimpleDateFormat format) {
        return format.format(new Date(milliseconds));
    }

    /** "yyyy-MM-dd HH:mm:ss". */
    public static String date2String(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
    }

    /** "yyyy-MM-dd". */
    public static String dateToStr(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    /** Whether day a ("yyyy-MM-dd") is before day b; false when either can't be read. */
    public static boolean before(String a, String b) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            // parse reads a date from the start of the text and ignores anything after it. Equal
            // days give false.
            return format.parse(a).before(format.parse(b));
        } catch (ParseException e) {
            return false;
        }
    }
}
