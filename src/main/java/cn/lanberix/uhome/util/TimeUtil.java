/*
 * Formats the current time for log lines; a new SimpleDateFormat is built per call, because that
 * formatter is not thread-safe.
 */
package cn.lanberix.uhome.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

	/**
	 * 日志时间，如 2014-05-20 13:14:15.678
	 */
	public static String getLogTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
	}
}
