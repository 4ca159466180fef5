/*
 * Thin wrapper over android.util.Log: every public overload funnels into the private log method,
 * which picks the Log call for the level and passes the throwable only when one is given.
 * Overloads without a tag use DEFAULT_TAG, and the class-based ones prefix the message with the
 * class's simple name.
 */
package cn.eldario.common.util;

import android.util.Log;

public class LogUtil {

	/**
	 * Master switch checked before any output; with false, every call does nothing.
	 */
	private static final boolean isLog = true;
	private static final String DEFAULT_TAG = "callback";

	private static void log(String tag, int level, String msg, Throwable tr) {
		if (isLog) {
			switch (level) {
			case Log.DEBUG:
				if (tr == null) {
					Log.d(tag, msg);
				} else {
					Log.d(tag, msg, tr);
				}
				break;
			case Log.INFO:
				if (tr == null) {
					Log.i(tag, msg);
				} else {
					Log.i(tag, msg, tr);
				}
				break;
			case Log.VERBOSE:
				if (tr == null) {
					Log.v(tag, msg);
				} else {
					Log.v(tag, msg, tr);
				}
				break;
			case Log.WARN:
				if (tr == null) {
					Log.w(tag, msg);
				} else {
					Log.w(tag, msg, tr);
				}
				break;
			case Log.ERROR:
				if (tr == null) {
					Log.e(tag, msg, tr);
				} else {
					Log.e(tag, msg, tr);
				}
			default:
				break;
			}
		}
	}
	
	public static void log(String tag,int level,String msg){
		log(tag, level, msg, null);
	}
	
	public static void log(Class<? extends Object> clazz,String msg){
		// For example, a class named Foo and the message hi log "Foo : hi" at INFO.
		log(DEFAULT_TAG, Log.INFO, String.format("%s : %s", clazz.getSimpleName(),msg), null);
	}
	
	public static void log(String msg){
		log(DEFAULT_TAG,Log.INFO, msg,null);
	}
	
	public static void wran(String msg){
		log(DEFAULT_TAG, Log.WARN, msg, null);
	}
	
	public static void e(String 插座,String msg){
		log(DEFAULT_TAG, Log.ERROR, msg, null);
	}
	
	public static void e(Class<? extends Object> clazz,String msg){
		log(clazz, msg);
	}
}
