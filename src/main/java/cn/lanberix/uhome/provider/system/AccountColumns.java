/*
 * Holds the column names of the system settings table as constants, each equal to its own name,
 * and BaseColumns adds the _id column.
 */
package cn.lanberix.uhome.provider.system;

import android.provider.BaseColumns;

/**
 * 		用户表数据，进入系统前的基本配置
 *
 */
public class AccountColumns implements BaseColumns {

	public static final String REMOTE_DOMAIN = "REMOTE_DOMAIN";
	public static final String REMOTE_USER = "REMOTE_USER";
	public static final String REMOTE_PWD = "REMOTE_PWD";
	public static final String LOCAL_GATE_IP = "LOCAL_GATE_IP";
	public static final String LOCAL_USER = "LOCAL_USER";
	public static final String LOCAL_PWD = "LOCAL_PWD";
	public static final String TERMINAL_IP = "TERMINAL_IP";
	/**
	 * UDISCOVERY_PAD and LOGIN_WAY have no match in LoginColumns, which shares the other fields.
	 */
	public static final String UDISCOVERY_PAD = "UDISCOVERY_PAD";
	public static final String LOGIN_WAY = "LOGIN_WAY";
}
