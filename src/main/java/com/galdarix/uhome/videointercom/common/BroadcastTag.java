/*
 * Defines the string vocabulary shared by the intercom protocol layer and the UI. It holds two
 * action names, one per direction, a NO_RESPONSE marker, and message tags covering registration,
 * calls, monitoring, alarms and arming, server sync and announcements. Tags are grouped by prefix,
 * MSG_PROTOCOL2UI_ for the protocol-to-UI direction and MSG_UI2PROTOCOL_ for UI-to-protocol,
 * matching ACTION_PROTOCOL2UI and ACTION_UI2PROTOCOL. Every member is a compile-time String
 * constant, so the class holds no state and needs no instance.
 */
package com.galdarix.uhome.videointercom.common;

/**
 * Three tag pairs share one value across directions: both REJECT tags are "Reject", both HANG tags
 * are "Hang" and both ANSWER tags are "Answer". A received string alone therefore cannot tell
 * which of the pair was meant; only the action it arrived with separates them. Values also differ
 * in letter case, such as "call_coming" beside "Allow_call" and "out_sync" beside "Into_sync".
 * Because String.equals is case-sensitive, a literal typed with different case will not match the
 * constant.
 */
public class BroadcastTag {
	/**
	 * 协议->UI调用的接口广播
	 */
	public static final String ACTION_PROTOCOL2UI = "com.uhome.haier.talking.protocol2ui";
	/**
	 *  UI->协议调用的广播
	 */
	public static final String ACTION_UI2PROTOCOL = "com.uhome.haier.talking.ui2protocol";

	/**
	 * 无响应返回值。
	 */
	public static final String NO_RESPONSE ="NO_RESPONSE";

	/**呼叫UI页面*/
	/**
	 * 主机与分机的注册可视对讲模块的服务器成功广播接口
	 */
	public static final String MSG_PROTOCOL2UI_REGSERVERSUCC = "Reg_server_succ";
	/**
	 * 主机与分机的注册可视对讲模块的服务器失败广播接口
	 */
	public static final String MSG_PROTOCOL2UI_REGSERVERFAIL = "Reg_server_fail";
	/**
	 * 主机号注册成功广播接口
	 */
	public static final String MSG_PROTOCOL2UI_REGMASTERSUCC = "Reg_master_succ";
	/**
	 * 主机号注册失败广播接口
	 */
	public static final String MSG_PROTOCOL2UI_REGMASTERFAIL = "Reg_master_fail";

	/** 网络异常或服务器不能连接的返回广播接口 */
	public static final String MSG_PROTOCOL2UI_NETWORKANOMALY = "Network_anomaly";

	/**
	 * 主机注册到服务器成功后，服务器推送过来的广播接口
	 *
	 */
	public static final String MSG_PROTOCOL2UI_ALLOWCALL = "Allow_call";

	/**
	 * 主机发送的呼叫分机返回的拒绝广播接口
	 */
	public static final String MSG_PROTOCOL2UI_REJECT = "Reject";

	/**
	 * 主机发送的呼叫某个分机返回的忙碌广播接口
	 */
	public static final String MSG_PROTOCOL2UI_BUSY = "Busy";

	/**
	 * 分机呼主机的来电广播接口
	 */
	public static final String MSG_PROTOCOL2UI_CALLCOMING = "call_coming";
	/**
	 * 接收到门铃呼叫的来电广播接口
	 */
	public static final String MSG_PROTOCOL2UI_AUDIO_CALLCOMING="audio_call_coming";

	/**
	 * 主机呼叫分机后分机的响应的广播接口
	 */
	public static final String MSG_PROTOCOL2UI_ANSWER = "Answer";

	/**
	 * UI端发送拒绝广播接口
	 */
	public static final String MSG_UI2PROTOCOL_REJECT = "Reject";

	/**
	 * 挂断后的广播接口
	 */
	public static final String MSG_PROTOCOL2UI_HANG = "Hang";

	/**
	 * UI端发送挂断广播接口
	 */
	public static final String MSG_UI2PROTOCOL_HANG = "Hang";

	/**
	 * UI端发送接听广播接口
	 */
	public static final String MSG_UI2PROTOCOL_ANSWER = "Answer";

	/**报警信息返回,远程报警界面*/
	/**
	 * 服务器返回的报警管理的广播接口
	 */
	public static final String MSG_PROTOCOL2UI_ALARMMAG = "Alarm_msg";

	/**可视对讲个设置页面*/
	/**
	 * 获取服务器布防的状态广播接口
	 */
	public static final String MSG_PROTOCOL2UI_DEFENSESTATE = "DefenseState";

	/**远程开门，远程布防，*/
	/**
	 * 本协议部分用于当UI发送设置布防后，返回的广播
	 */
	public static final String MSG_PROTOCOL2UI_SETDEFENSE = "SetDefense";
	/**
	 * 查询服务器布防的状态广播接口
	 */
	public static final String MSG_UI2PROTOCOL_QUERYDEFENSESTATE = "QueryDefenseState";
	/**
	 * 远程开门广播接口
	 */
	public static final String MSG_UI2PROTOCOL_OPENDOOR = "Open_door";

	/**
	 * 服务器布防后有插入报警后，返回报警信息，不用服务器的布防查询，也是直接返回的广播接口
	 */
	public static final String MSG_PROTOCOL2UI_SYSTEMALARM = "SystemAlarm";
	/**
	 * 取消报警命令
	 */
	public static final String MSG_UI2PROTOCOL_CANCLEWARN = "CancleWarnning";
	/**
	 * UI主动取自报警信息的广播接口
	 */
	public static final String MSG_PROTOCOL2UI_GETALARMMSG = "GetAlarmMsg";

	/**
	 * 本协议部分返回服务器同步的结果广播接口
	 */
	public static final String MSG_PROTOCOL2UI_INTOSYNC = "Into_sync";
	/**
	 * 本协议部分返回服务器失去同步的结果广播接口
	 */
	public static final String MSG_PROTOCOL2UI_OUTSYNC = "out_sync";

	/**
	 * 新公告的广播接口
	 */
	public static final String MSG_PROTOCOL2UI_NEWANNOUNCEMENT = "NewAnnouncement";
	/**官方对讲*/
	/**
	 * 家庭地址
	 * */
	public static final String MSG_UI2PROTOCOL_HOMEADDR = "Home_addr";
	/**
	 * 本地注册
	 */
	public static final String MSG_UI2PROTOCOL_REGMASTER = "Reg_master";

	/**
	 * 注册服务器
	 */
	public static final String MSG_UI2PROTOCOL_REGSERVER = "Reg_server";

	/**
	 * 呼叫命令
	 */
    public static final String MSG_UI2PROTOCOL_CALL = "call";
	/**
	 * 申请监听
	 */
	public static final String MSG_UI2PROTOCOL_APPLYMONITOR = "Apply_Monitor";
	/**
	 * 监听超时停止
	 */
	public static final String MSG_UI2PROTOCOL_MONITORTIMEOUT = "Monitor_timeout";
	/**
	 * 主机IP
	 */
	public static final String MSG_UI2PROTOCOL_MASTERIP = "master_IP";
	/**
	 * 删除主机IP
	 */
	public static final String MSG_UI2PROTOCOL_DELMASTER = "Del_master";
	/**
	 * IP 呼叫
	 */
	public static final String MSG_UI2PROTOCOL_CALLIP = "Call_ip";

	/**
	 * 监听请求被拒绝
	 */
	public static final String MSG_PROTOCOL2UI_MONITORREJECT = "Monitor_Reject";

	/**
	 * 加入监听
	 */
	public static final String MSG_PROTOCOL2UI_MONITORAVAILABLE = "Monitor_available";
	/**
	 * 监听超时断开
	 */
	public static final String MSG_PROTOCOL2UI_MONITOR_DISCONNECT = "Monitor_disconnect";
}
