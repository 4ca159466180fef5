/*
 * Column names of the attribute table; each row pairs a NAME and a VALUE for the device in
 * DEVICE_ID.
 */
package cn.lanberix.uhome.provider.cae;

import android.provider.BaseColumns;

//设备功能、功能属性：开关、空调，开关值、制冷制热
public class DeviceAttrColumns implements BaseColumns
{
	public static final String NAME = "NAME";//功能名称
	public static final String VALUE = "VALUE";
	public static final String DEVICE_ID = "DEVICE_ID";//设备acode
}
