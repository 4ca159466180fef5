/*
 * Column names of the alarm message table; Jingqing.getAlarmMsg reads several of them, plus
 * BaseColumns' _ID, into its alarm maps.
 */
package cn.lanberix.uhome.ui.afbj;

import android.provider.BaseColumns;

public class AlarmColumns implements BaseColumns{
	
	public static final String TITLE = "TITLE";
	public static final String DETAIL = "DETAIL";
	public static final String TIME = "TIME";
	public static final String BE_READ = "BE_READ";
	public static final String NEW = "NEW";
	public static final String GATE_ID = "GATE_ID";
}
