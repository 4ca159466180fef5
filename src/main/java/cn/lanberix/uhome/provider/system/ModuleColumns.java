/*
 * Column names of the module table, each constant equal to its own name. BaseColumns adds _id, and
 * AFDJ is Module's default sort column.
 */
package cn.lanberix.uhome.provider.system;

import android.provider.BaseColumns;

public class ModuleColumns implements BaseColumns {

	public static final String AFDJ = "AFDJ";
	public static final String VOICE = "VOICE";
	public static final String ZNSQ = "ZNSQ";
	public static final String SQSQ = "SQSQ";
	public static final String ZNJJ = "ZNJJ";
	public static final String KEY_SOUND = "KEY_SOUND";
	
}
