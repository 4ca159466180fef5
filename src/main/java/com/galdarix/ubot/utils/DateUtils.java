package com.galdarix.ubot.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式说明
 * y: 年
 * M： 月
 * d: 日
 * H： 小时
 * m：分钟
 * s：秒
 */
public class DateUtils {
	/**
	 * Each method builds a fresh formatter here before use, in the default time zone, so no
	 * pattern carries over between calls.
	 */
	private static SimpleDateFormat sf = null;

	/**
	 * 获取系统时间格式为：" yyyy-MM-dd";
	 */
	public static String getCurrentDate() {
		Date d = new Date(); // 当前系统时间
		sf = new SimpleDateFormat("yyyy-MM-dd");
		String str = sf.format(d); // 日期转换成字符串
		return str;
	}

	/**
	 * java.util.Date型日期 转 字符串 方法 转出 格式为 ： yyyy:MM:dd;
	 */
	public static String getDateToString(Date dl) {
		sf = new SimpleDateFormat("yyyy:MM:dd");
		String strdate = sf.format(dl);
		return strdate;
	}
	/**
	 * java.util.Date型日期 转 字符串 方法 转出 格式为 ： yyyy/MM/dd HH:mm:ss;
	 */
	public static String getDateTimeToString(Date dl) {
		sf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		String strdate = sf.format(dl);
		return strdate;
	}
	/**
	 * java.util.Date型日期 转 字符串 方法 转出 格式为 ： yy:MM:dd;
	 */
	public static String getDateToStringColon_yyMMdd(Date dl) {
		sf = new SimpleDateFormat("yy:MM:dd");
		String strdate = sf.format(dl);
		return strdate;
	}
	/**
	 * java.util.Date型日期 转 字符串 方法 转出 格式为 ： HH:mm:ss;
	 */
	public static String getTimeToStringColon_HHmmss(Date dl) {
		sf = new SimpleDateFormat("HH:mm:ss");
		String strdate = sf.format(dl);
		return strdate;
	}
	/**
	 * java.util.Date型日期 转 字符串 方法 转出 格式为 ： yyyy年MM月dd日 HH:mm;
	 */
	public static String getDateTimeToStringChinese_yyyyMMdd_HHmm(Date dl) {
		sf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		String strdate = sf.format(dl);
		return strdate;
	}
	/**
	 * java.util.Date型日期 转 字符串 方法 转出 格式为 ：  ："yyyy-MM-dd HH:mm";
	 */
	public static String getDateTimeToStringLine_yyyyMMdd_HHmm(Date dl) {
		sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String strdate = sf.format(dl);
		return strdate;
	}
	/**
	 * 长整型日期 转 字符串 方法 转出 格式为：月/日
	 * 
	 * @param current_time
	 *            (长整型 Long)
	 */

	public static String getDateToString2(long current_time) {
		// Input is in seconds. Multiplying the long by 1000 gives milliseconds, e.g. 60 becomes
		// 60000. The output has no year.
		Date d = new Date(1000 * current_time); // 长整型转换成日期型,乘1000为毫秒形式
		sf = new SimpleDateFormat("MM/dd");
		String str = sf.format(d); // 日期转换成字符串
		return str;
	}

	/**
	 * 字符串转 平台定义 时间 如字符内容 yy:MM:dd HH:mm:ss 类似的内容 20 只需要再类似字符串前面 补20
	 * 
	 * @param sti
	 */
	public static Date getStringToDateColon_yyMMdd_HHmmss(String sti) {
		// "20" is prefixed, so input shaped "yy:MM:dd HH:mm:ss" is read with a year from 2000 to
		// 2099.
		sf = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
		// If parsing fails, the result silently stays the epoch, Date(0).
		Date strdate = new Date(0);
		try {
			strdate = sf.parse("20" + sti);
		} catch (ParseException e) {
		}
		return strdate;
	}
	

	/**
	 * 字符串转 长整型日期 yyyy-MM-dd
	 * 
	 * @param current_time
	 */
	public static long getStringToDate2(String current_time) {
		sf = new SimpleDateFormat("yyyy-MM-dd");
		Date strdate = new Date(0);
		try {
			strdate = sf.parse(current_time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Returns 0 when the string does not parse; the stack trace is only printed.
		return strdate.getTime();
	}

	/**
	 * 长整型日期 转 字符串 方法 转出 格式为：yyyy-MM-dd  HH:mm
	 * 
	 * @param current_time
	 *            (long型 Long) 转成 字符串
	 */

	public static String getLongToTime(long current_time) {
		Date d = new Date(1000 * current_time);
		// The pattern has two spaces between date and time, unlike
		// getDateTimeToStringLine_yyyyMMdd_HHmm, which has one.
		sf = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
		String str = sf.format(d); // 日期转换成字符串
		return str;
	}
}
