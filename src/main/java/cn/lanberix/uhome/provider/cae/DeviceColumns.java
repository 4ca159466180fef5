/*
 * Column names of the device table, covering identity, name, type, category, room, communication
 * and temperature data; _ID and _COUNT come from BaseColumns.
 */
package cn.lanberix.uhome.provider.cae;

import android.provider.BaseColumns;

//描述设备
public class DeviceColumns implements BaseColumns
{
	// 设备acode
	public static final String DEVICE_ID = "DEVICE_ID";
	// 设备等级
	public static final String DEVICE_LEVER = "DEVICE_LEVER";
	// 设备名称
	public static final String NAME = "NAME";
	public static final String TYPE = "TYPE";
	// 电器名称，如空调
	public static final String CATEGORY = "CATEGORY";
	// 设备所在房间的名称
	public static final String ROOM_EN_NAME = "ROOM_EN_NAME";
	// 设备属性值
	public static final String FORMAT = "FORMAT";
	public static final String USE_NUM = "USE_NUM";
	public static final String COMM_TYPE = "COMM_TYPE";// 通信类型
	public static final String TEMPERATURE = "TEMPERATURE";// 环境温度
	public static final String MAIN_ATTRIBUTE_FOR_ROOM = "MAIN_ATTRIBUTE_FOR_ROOM";// 房间对应的主属性值
	public static final String GATE_ID = "GATE_ID";// 家庭区域
	/**
	 * A separate column from TYPE above; the two are stored independently.
	 */
	public static final String TYPE_ID = "TYPE_ID";// 设备类型id，判断哪个类型的设备
}
