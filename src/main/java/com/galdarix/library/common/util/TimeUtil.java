/*
 * Formats the current time as a local timestamp string.
 */
package com.galdarix.library.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * The current local time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getTimestamp() {
        // A new formatter on each call, because SimpleDateFormat is not safe to share across
        // threads; Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
