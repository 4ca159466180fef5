/*
 * Formats lines for the Android log under the uSDK tag, gated by the static LEVEL threshold. Each
 * public d, i, w or e call goes through log, which decides whether the module strings are
 * themselves format strings. writeLog then builds a header of thread, TAG_MODEL_VERSION, level
 * name, optional modules and the caller's file, line, class and method, found by walking the
 * stack. When String.format rejects the result, fixIllegalFormatter prints the header, the
 * unformatted message and the arguments.
 */
package com.galdarix.library.common.logger;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

public class uSDKLogger {
	/**
	 * Levels rise in value and writeLog prints when LEVEL <= level, so LEVEL = WARNING keeps
	 * WARNING and ERROR, and LEVEL = NONE keeps nothing.
	 */
	public static final int DEBUG = 1;
	public static final int INFO = 2;
	public static final int WARNING = 4;
	public static final int ERROR = 8;
	public static final int NONE = 16;
	/**
	 * Sentinel passed to convert2variableArgs to mean no sub-module argument; a caller's subModule
	 * equal to it is dropped too.
	 */
	private static final String DEFAULT_SUB_MODULE = "##";
	private static final String PLACEHOLDER_PATTERN = "^.*%[acdefsixop].*$";
	private static final String TAG_MAIN = "uSDK";
	public static String TAG_MODEL = "uClient";
	private static final SparseArray<String> LEVEL_NAME = new SparseArray<String>(
			5);
	static {
		LEVEL_NAME.put(DEBUG, "DEBUG");
		LEVEL_NAME.put(INFO, "INFO ");
		LEVEL_NAME.put(WARNING, "WARN ");
		LEVEL_NAME.put(ERROR, "ERROR");
		LEVEL_NAME.put(NONE, "NONE ");
	}

	public static int LEVEL = DEBUG;
	public static String VERSION = "1.0";

	public static void d(String mainModule, String subModule, String msg,
			Object... args) {
		log(DEBUG, mainModule, subModule, msg, args);
	}

	public static void d(String msg, Object... args) {
		log(DEBUG, "", "", msg, args);
	}

	public static void i(String mainModule, String subModule, String msg,
			Object... args) {
		log(INFO, mainModule, subModule, msg, args);
	}

	public static void i(String msg, Object... args) {
		log(INFO, "", "", msg, args);
	}

	public static void w(String mainModule, String subModule, String msg,
			Object... args) {
		log(WARNING, mainModule, subModule, msg, args);
	}

	public static void w(String msg, Object... args) {
		log(WARNING, "", "", msg, args);
	}

	public static void e(String mainModule, String subModule, String msg,
			Object... args) {
		log(ERROR, mainModule, subModule, msg, args);
	}

	public static void e(String msg, Object... args) {
		log(ERROR, "", "", msg, args);
	}

	/**
	 * 若mainModule或subModule包含格式占位符，则将其当作格式串，
	 * 其后的参数（subModule、msg及args）依次作为格式参数；
	 * 否则按模块名输出，msg为格式串，args为其参数。
	 * 
	 * @param level
	 * @param mainModule
	 * @param subModule
	 * @param msg
	 * @param args
	 */
	private static void log(int level, String mainModule, String subModule,
			String msg, Object... args) {
		// Both modules are format text: d("x=%s ", "y=%s", "1", "2") formats "x=%s y=%s" with
		// ["1", "2"], giving "x=1 y=2" and no module columns.
		if (containsCommonPattern(mainModule) && containsCommonPattern(subModule)) {
			Object[] newArgs = convert2variableArgs(DEFAULT_SUB_MODULE, msg,
					args);
			writeLog(level, "", "", mainModule + subModule, newArgs);
		} else if (containsCommonPattern(mainModule)) {
			// Only mainModule is a format: subModule and msg become its first two arguments, ahead
			// of args.
			Object[] newArgs = convert2variableArgs(subModule, msg, args);
			writeLog(level, "", "", mainModule, newArgs);
		} else if (containsCommonPattern(subModule)) {
			Object[] newArgs = convert2variableArgs(DEFAULT_SUB_MODULE, msg,
					args);
			// mainModule stays a module column and subModule becomes the format, fed msg and then
			// args.
			writeLog(level, mainModule, "", subModule, newArgs);
		} else {
			writeLog(level, mainModule, subModule, msg, args);
		}

	}

	private static Object[] convert2variableArgs(String subModule, String msg,
			Object[] args) {
		// One slot for msg, one more when subModule is kept, plus each caller argument; e.g.
		// subModule "s", msg "m", args [1] gives ["s", "m", 1].
		int len = (DEFAULT_SUB_MODULE.equals(subModule) ? 1 : 2)
				+ (args != null ? args.length : 0);
		Object[] newArgs = new Object[len];
		int index = 0;
		if (!DEFAULT_SUB_MODULE.equals(subModule)) {
			newArgs[index++] = subModule;
		}
		newArgs[index++] = msg;
		if (args != null && args.length > 0) {
			System.arraycopy(args, 0, newArgs, index, args.length);
		}
		return newArgs;
	}

	private static boolean containsCommonPattern(String content) {
		return !TextUtils.isEmpty(content)
				&& content.matches(PLACEHOLDER_PATTERN);
	}

	private static void writeLog(int level, String mainModule,
			String subModule, String msg, Object[] args) {
		if (LEVEL <= level) {
			StackTraceElement element = popularStackTraceElement();
			if (element == null) {
				Log.v(TAG_MAIN, "StackTraceElement is null");
			} else {
				// Four header values, the args or the single msg slot, four caller-frame values
				// and one per non-empty module; e.g. no modules and args [5] give 9 slots.
				int len = 4
						+ ((args != null && args.length > 0) ? args.length : 1)
						+ 4 + (TextUtils.isEmpty(mainModule) ? 0 : 1)
						+ (TextUtils.isEmpty(subModule) ? 0 : 1);
				Object[] param = new Object[len];
				int index = 0;
				StringBuilder marker = new StringBuilder("[%s][%s_%s][%s]");
				param[index++] = Thread.currentThread().getName();
				param[index++] = TAG_MODEL;
				param[index++] = VERSION;
				param[index++] = LEVEL_NAME.get(level);
				if (!TextUtils.isEmpty(mainModule)) {
					marker.append("[%s]");
					param[index++] = mainModule;
				}
				if (!TextUtils.isEmpty(subModule)) {
					marker.append("[%s]");
					param[index++] = subModule;
				}
				marker.append("[%s:%s][%s %s]");
				param[index++] = element.getFileName();
				param[index++] = element.getLineNumber();
				param[index++] = element.getClassName();
				param[index++] = element.getMethodName();

				// With arguments, msg is spliced into the format itself; without them it is passed
				// as a %s value, so a literal % in a plain message prints as is.
				if ((args != null && args.length > 0)) {
					System.arraycopy(args, 0, param, index, args.length);
					marker.append("[").append(msg).append("]");
				} else {
					param[index] = msg;
					marker.append("[%s]");
				}
				String message;
				try {
					message = String.format(marker.toString(), param);
				} catch (Exception e) {
					// Reached when formatting throws, for example when msg's conversions do not
					// match args.
					message = fixIllegalFormatter(marker.toString(), param,
							args);
				}
				switch (level) {
				case DEBUG:
					Log.d(TAG_MAIN, message);
					break;
				case INFO:
					Log.i(TAG_MAIN, message);
					break;
				case WARNING:
					Log.w(TAG_MAIN, message);
					break;
				case ERROR:
					Log.e(TAG_MAIN, message);
					break;
				default:
					break;
				}
			}
		}
	}

	private static String fixIllegalFormatter(String msg, Object[] param,
			Object[] args) {
		// Header values only: the caller args are cut from the end of param.
		int len = param.length
				- ((args != null && args.length > 0) ? args.length : 0);
		Object[] originParam = new Object[len];
		System.arraycopy(param, 0, originParam, 0, len);
		// The header ends at the first "[%s %s]", the class and method column; the rest is the
		// bracketed user message, whose brackets the substring strips.
		int start = msg.indexOf("[%s %s]") + "[%s %s]".length();
		String originFormatString = msg.substring(0, start);
		String originMessage = String.format(originFormatString, originParam);
		String lastFormatString = msg.substring(start + 1, msg.length() - 1);
		StringBuilder sb = new StringBuilder(lastFormatString);
		sb.append(" -- origin args is");
		for (int i = 0; args != null && i < args.length; i++) {
			sb.append(" $").append(i).append(" = ").append(args[i]);
		}
		return originMessage + sb.toString();
	}

	private static StackTraceElement popularStackTraceElement() {
		StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
		StackTraceElement stackTraceElement = null;
		int index = -1;
		for (int i = 0; i < stacks.length; i++) {
			StackTraceElement traceElement = stacks[i];
			// The last match is the outermost logger frame, the public d, i, w or e method,
			// because getStackTrace lists the innermost call first; the frame after it is that
			// method's caller.
			if (traceElement.getClassName().equals(uSDKLogger.class.getName())) {
				index = i;
			}
		}
		// No logger frame, or none after it, yields null, and writeLog then logs only a notice.
		if (index != -1 && index + 1 < stacks.length) {
			stackTraceElement = stacks[index + 1];
		}
		return stackTraceElement;
	}

}
