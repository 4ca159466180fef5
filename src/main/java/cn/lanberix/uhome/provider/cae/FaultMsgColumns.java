/*
 * Column names of the fault-message table; unlike alarm rows, these rows also carry
 * ALARM_ITEM_NAME and the DEVICE_ID they concern.
 */
package cn.lanberix.uhome.provider.cae;

import android.provider.BaseColumns;

public class FaultMsgColumns implements BaseColumns
{
	public static final String TITLE = "TITLE";//标题
	public static final String DETAIL = "DETAIL";//详细
	public static final String ALARM_ITEM_NAME = "ALARM_ITEM_NAME";//信息项名
	public static final String TIME = "TIME";//时间
	public static final String BE_READ = "BE_READ";//是否被读过
	public static final String GATE_ID = "GATE_ID";//区域
	public static final String NEW = "NEW";//是否为新消息
	public static final String DEVICE_ID = "DEVICE_ID";//设备ID
}
