/*
 * Column names of the alarm-message table; _ID and _COUNT come from BaseColumns.
 */
package cn.lanberix.uhome.provider.cae;

import android.provider.BaseColumns;

public class AlarmMsgColumns implements BaseColumns
{
	public static final String TITLE = "TITLE";//标题
	public static final String DETAIL = "DETAIL";//详细
	public static final String TIME = "TIME";//时间
	public static final String BE_READ = "BE_READ";//是否被读过
	public static final String GATE_ID = "GATE_ID";
	public static final String NEW = "NEW";//是否为新消息
}
