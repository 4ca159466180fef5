/*
 * Static holders for the cached login, session ID, current gateway and gateway list, shared across
 * the whole process; all start unset except flag, which starts true.
 */
package cn.lanberix.uhome.cae;

import cn.lanberix.uhome.cae.to.GateWay;

import java.util.ArrayList;

public class CaeInfo {
	public static String   LOCAL_USER           = null;							// 本地缓存的用户名
	public static String   LOCAL_PWD            = null;							// 本地缓存的密码
	public static String   APPSID               = null;							// 设备发分配的ID，用来和网关交互
	public static String   CURRENT_GATEID       = null;							// 当前连接的网关ID
	public static String   CURRENT_GATEIP       = null;
	public static String   UDISCOVERY_PAD       = null;
	public static boolean  flag                 = true;
	/**
	 * Starts null and is never assigned here.
	 */
	public static ArrayList<GateWay> gateWayList;					// 网关列表
}
