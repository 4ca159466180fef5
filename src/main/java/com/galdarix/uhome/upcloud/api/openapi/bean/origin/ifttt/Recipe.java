/*
 * Full description of an automation recipe: its creator and last editor, interval and execution
 * limits, fault and success notification settings, timestamps, user location, the lists of
 * triggers and actions it links, and sharing details. No constructor is declared, so the default
 * one leaves numeric fields at 0, booleans false and every reference null, including the triggers
 * and actions lists. Most timestamps are Date values, but notifyBeginTime is a String, so its
 * format is not enforced here.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.origin.ifttt;

import com.galdarix.uhome.upcloud.protocol.BaseBean;

import java.util.Date;
import java.util.List;

public class Recipe extends BaseBean {

	private static final long serialVersionUID = -51639684125957577L;

	/*
	 * 食谱id
	 */
	public String id;
	/*
	 * 最后编辑者
	 */
	public String lastEditor;
	/*
	 * 创建者
	 */
	public String creator;
	/*
	 * 食谱描述
	 */
	public String description;
	/*
	 * 最小间隔，单位分钟
	 */
	public int minIntervalMinutes;
	/*
	 * 食谱是否激活标识
	 */
	public boolean active;
	public boolean inSharing;
	/*
	 * 最大执行次数
	 */
	public int maxRunTimes;
	public String autoDesc;
	/*
	 * 条件剩余时间，单位分钟
	 */
	public int runConditionRemainMinutes;
	/*
	 * 上次执行时间
	 */
	public Date lastExecuteDate;
	/*
	 * 执行次数
	 */
	public int executeTimes;
	/*
	 * 最大失败次数
	 */
	public int maxFaultTimes;
	/*
	 * 故障通知消息
	 */
	public String faultNotifiyMessage;
	/*
	 * 执行频率
	 */
	public int runRate;
	public int downloadTimes;
	/*
	 * 通知方式
	 */
	public int notifyPolicy;
	/*
	 * 执行动作成功消息文本
	 */
	public String successNotifyMessage;
	/*
	 * 是否需要通知应用端
	 */
	public boolean needNotifyApp;
	/*
	 * 通知手机用户开始接收消息的时间
	 */
	public String notifyBeginTime;
	/*
	 * 上次通知时间
	 */
	public Date lastNotifyTime;

	/*
	 * 食谱名称
	 */
	public String name;
	/*
	 * 来源食谱id
	 */
	public String sourceRecipeId;
	/*
	 * 创建时间
	 */
	public Date createDate;
	/*
	 * 最后修改时间
	 */
	public Date lastModifyDate;
	/*
	 * 用户位置信息
	 */
	public CityLocation location;
	/*
	 * 触发器列表
	 */
	public List<Trigger> triggers;
	/*
	 * 执行动作列表
	 */
	public List<Action> actions;

	/*
	 * 是否是从他人分享
	 */
	public boolean shared;
	/*
	 * 分享类型
	 */
	public String sharedType;
	/*
	 * 分享人
	 */
	public String sharer;
	/*
	 * 分享时间
	 */
	public Date shareDate;

}
