/*
 * Converts between a drum washer's uSDK attribute list and app-level values. On the read side,
 * each getter finds one attribute by its code in a List<uSDKDeviceAttribute>. It then maps the raw
 * string to a boolean, a label, an int or a Drum3Bean snapshot. On the write side, one attribute
 * goes out through writeAttribute, or a batch of 37 through execOperation, and the outcome reaches
 * the caller's Handler as a Message with what set to 1 on success and 0 otherwise. The object is a
 * lazily created singleton whose public bean field and private list field are overwritten by the
 * snapshot and batch calls.
 */
package com.galdarix.ubot.control;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.galdarix.ubot.bean.Drum3Bean;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.uSDKArgument;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.util.ArrayList;
import java.util.List;

public class DrumWashing3Util {
	/**
	 * The single shared instance; instance methods read attribute codes through this static field
	 * rather than through this, which is the same object because getInstance is the only way to
	 * obtain one.
	 */
	private static DrumWashing3Util drumWashingUtil;
	/**
	 * Bundle key under which both send methods store the attribute code, or "grop" for a batch
	 * reply.
	 */
	public String M_TYPE = "type";
	/**
	 * Bundle key for the written value; only sendSingleOrderToDrumWashing sets it.
	 */
	public String M_VALUE = "value";
	/**
	 * Operation name passed to execOperation when the bean's attributes are sent as one batch.
	 */
	public String groupCommand = "000001";
	// 操作开关
	public String on = "205001";
	public String off = "205002";
	public String start = "205003";
	public String pause = "205004";
	/**
	 * Each of these codes is both the attribute name a getter looks up and the value it treats as
	 * enabled: getEndRemind returns true only when attribute 20500m holds 20500m.
	 */
	public String endOnhourRemind = "20500m";
	public String endCancle = "20500n";
	/**
	 * Same code as dry, so getEndDry and the bean's dry field read one attribute.
	 */
	public String endDry = "20500o";
	public String unlockClose = "20500q";
	public String endShake = "20500p";
	// 剩余时间
	public String timeHour = "605007";
	public String timeMinitue = "605008";
	/**
	 * Same code as appointmentTime, so both fields name one attribute.
	 */
	public String setTime = "20500u";
	private String isRun = "605003"; // 305000 表示未运行

	/**
	 * Read by getUnlockClose, getDoorLock and getDrumDoor, each of which treats the value 305000
	 * as its special state and every other value as the opposite.
	 */
	public String childrenLock = "605001";
	public String doorLock = "605002";
	public String drumDoor = "605004";
	public String process = "605009";
	/**
	 * Parallel to processName: tag i maps to name i in getMsg, so both arrays must keep the same
	 * length (18) and order.
	 */
	public String[] processTag = { "305000", "305001", "305002", "305003", "305004",
			"305005", "305006", "305007", "305008", "305009", "30500a",
			"30500b", "30500c", "30500d", "30500e", "30500f", "30500g",
			"30500h" };
	public String[] processName = { "无", "衣服已洗完", "衣服已洗干", "液体洗涤剂用完",
			"软化剂用完", "架干燥使用说明", "请关闭抽屉门", "称重完成，请在分配器盒内加入适量洗衣粉",
			"筒内温度过高，不能开门", "筒内水位过高，不能开门", "泡沫过多正进行消泡处理",
			"消毒剂用完", "负离子已完成", "液体洗涤剂、软化剂用完", "排水过滤器需要清理",
			"烘干过滤器需要清理", "请使用筒自洁程序，进行筒内清洁", "门被打开，远程控制功能失效" };

	/* 洗衣 */
	// 洗涤
	public String wash = "20500t";
	/**
	 * Together with wash, the fields from here through wanjufulizi are the 37 codes that
	 * initGropBean copies into Drum3Bean and sendGroupOrderToDrumWash sends back, both in this
	 * same order.
	 */
	public String appointmentTime = "20500u";
	// 烘干
	public String dry = "20500o";
	// 智能洗
	public String smartWash = "20500O";
	public String quwuOpen = "20500a";
	public String quwuClose = "20500b";
	// 消毒
	public String xiaoduOpen = "20500e";
	public String xiaoduClose = "20500f";
	// 软化剂自动投入
	public String softenerAutoOpen = "205007";
	public String softenerAutoClose = "205008";
	// 洗涤剂自动投入
	public String detergentAutoOpen = "20500c";
	public String detergentAutoClose = "20500d";
	// 净水洗
	public String jingshuixiOpen = "20500g";
	public String jingshuixiClose = "20500h";
	// 预约
	public String appointment = "20501v";
	// 门锁
	public String lock = "205005";
	public String unlock = "205006";
	public String yiwuZhongliang = "20500v";
	// 自定义
	public String tem = "20500w";
	public String mainTime = "20500x";
	public String speed = "20500B";
	public String piaoxicishu = "20500y";
	public String tuoshuiTime = "20500A";
	// 常规
	public String zangwudu = "20500E";
	public String gaoshuiwei = "20500F";
	public String mianyutang = "20500G";
	public String chaoxijing = "20500H";
	public String jienengxi = "20500I";
	public String jiasuxi = "20500J";
	public String jipaoxi = "20500K";
	public String yejianxi = "20500L";
	public String fangzhoujinpao = "20500M";
	// 特殊
	public String tezizhonglei = "20500N";
	public String yundongxiefulizi = "20500S";
	public String yiwufulizi = "20500V";
	public String wazifulizi = "20500T";
	public String wanjufulizi = "20500U";

	/**
	 * Rebuilt on every sendGroupOrderToDrumWash call, so each call replaces the previous batch.
	 */
	private List<uSDKArgument> list;

	/**
	 * Snapshot from the latest initGropBean call; null until the first one.
	 */
	public Drum3Bean bean;

	/**
	 * Private so that getInstance is the only source of objects, which keeps the static
	 * drumWashingUtil field non-null inside instance methods.
	 */
	private DrumWashing3Util() {

	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static DrumWashing3Util getInstance() {
		if (drumWashingUtil == null) {
			drumWashingUtil = new DrumWashing3Util();
		}
		return drumWashingUtil;
	}

	/**
	 * @param attri_name
	 *            属性名
	 * @param currentproperties
	 *            设备属性列表
	 * @return 获取设备当前属性状态值
	 **/
	private String getCurrent_devicevalue(String attri_name,
			List<uSDKDeviceAttribute> currentproperties) {
		// Stays null when no attribute in the list has the requested name.
		String str_Current_status = null;
		// The loop does not break, so if a name appears twice the later entry wins: with [(205003,
		// ""), (205003, "205003")] the result is "205003".
		for (int i = 0; i < currentproperties.size(); i++) {
			if (currentproperties.get(i).getName().equals(attri_name)) {
				str_Current_status = currentproperties.get(i).getValue();
			}
		}
		return str_Current_status;
	}

	/**
	 * 开关状态
	 */
	public boolean getOnOffStatus(List<uSDKDeviceAttribute> properties) {
		String data = getCurrent_devicevalue(drumWashingUtil.on, properties);
		// True only when attribute 205001 holds its own code 205001; any other value gives false.
		if (data.equals("205001")) {
			return true;
		}
		return false;

	}

	/**
	 * 运行状态
	 * 
	 * @return true为正在运行 false为停止
	 */
	public boolean getRun(List<uSDKDeviceAttribute> properties) {
		String data = getCurrent_devicevalue(drumWashingUtil.isRun, properties);
		// Any value other than 305000 counts as running, including an empty string.
		if (!data.equals("305000")) {
			return true;
		}
		return false;
	}

	/**
	 * 软化剂自动状态
	 * 
	 * @return true为开启 false为关闭
	 */
	public boolean getSoftenerAutoOpen(List<uSDKDeviceAttribute> properties) {
		String data = getCurrent_devicevalue(drumWashingUtil.softenerAutoOpen,
				properties);
		// An absent attribute (null) returns false, and so does any value other than the code
		// itself; the empty-string branch gives the same result as the fall-through.
		if (null != data) {
			if (data.equals(softenerAutoOpen)) {
				return true;
			} else if (data.equals("")) {
				return false;
			}
		}
		return false;
	}

	/**
	 * 洗涤剂自动状态
	 * 
	 * @return true为开启 false为关闭
	 */
	public boolean getDetergentAutoOpen(List<uSDKDeviceAttribute> properties) {
		// Same rule as getSoftenerAutoOpen, applied to attribute 20500c.
		String data = getCurrent_devicevalue(
				drumWashingUtil.detergentAutoOpen, properties);
		if (null != data) {
			if (data.equals(detergentAutoOpen)) {
				return true;
			} else if (data.equals("")) {
				return false;
			}
		}
		return false;
	}

	/**
	 * 洗衣结束小时提醒
	 */
	public boolean getEndRemind(List<uSDKDeviceAttribute> properties) {
		// Same rule applied to attribute 20500m.
		String data = getCurrent_devicevalue(drumWashingUtil.endOnhourRemind,
				properties);
		if (null != data) {
			if (data.equals(endOnhourRemind)) {
				return true;
			} else if (data.equals("")) {
				return false;
			}
		}
		return false;
	}

	/**
	 * 洗衣完成烘干: true only when the value equals endDry, as the dry toggle writes it.
	 */
	public boolean getEndDry(List<uSDKDeviceAttribute> properties) {
		// The constant is the receiver of equals, so a missing attribute (null) yields false
		// instead of dereferencing null.
		return endDry.equals(getCurrent_devicevalue(drumWashingUtil.endDry, properties));
	}

	/**
	 * 洗衣完成抖散: true only when the value equals endShake, as the shake toggle writes it.
	 */
	public boolean getEndShake(List<uSDKDeviceAttribute> properties) {
		return endShake.equals(getCurrent_devicevalue(drumWashingUtil.endShake, properties));
	}

	/**
	 * 是否预约
	 * 
	 * @return true为正在预约 false为没有预约
	 */
	public boolean getAppointment(List<uSDKDeviceAttribute> properties) {

		// Only 305001 reports an appointment; 305000, an empty string and any other value all
		// return false.
		String data = getCurrent_devicevalue(drumWashingUtil.appointment,
				properties);
		if (data.equals("305000")) {
			return false;
		} else {
			if (data.equals("305001")) {
				return true;
			} else if (data.equals("")) {
				return false;
			}
		}
		return false;
	}

	/**
	 * true 为启动 false 为暂停
	 */
	public boolean getStartStatu(List<uSDKDeviceAttribute> properties) {
		// True only when attribute 205003 holds 205003; null, empty and other values give false.
		String data = getCurrent_devicevalue(drumWashingUtil.start, properties);
		LogUtil.d("iiiiiii", data);
		if (null != data) {
			if (data.equals(start)) {
				return true;
			} else if (data.equals("")) {
				return false;
			}
		}
		return false;
	}

	/**
	 * True only when attribute 205005 holds 205005; null, empty and other values give false.
	 */
	public boolean getLockStatu(List<uSDKDeviceAttribute> properties) {
		String data = getCurrent_devicevalue(drumWashingUtil.lock, properties);
		if (null != data) {
			if (data.equals(lock)) {
				return true;
			} else if (data.equals("")) {
				return false;
			}
		}
		return false;
	}

	/**
	 * 获取设备当前状态进度
	 */
	public String getMsg(List<uSDKDeviceAttribute> properties) {
		// Looks up the tag's index in processTag and returns the name at that index: "305001"
		// matches index 1 and yields "衣服已洗完".
		String data = getCurrent_devicevalue(drumWashingUtil.process,
				properties);
		if (null != data) {
			for (int i = 0; i < processTag.length; i++) {
				if (processTag[i].equals(data)) {
					return processName[i];
				}
			}
		}
		// A missing attribute or an unknown tag falls back to "无", the same text as
		// processName[0].
		return "无";
	}

	/**
	 * 获取剩余时间小时
	 */
	public int getTimeHour(List<uSDKDeviceAttribute> properties) {
		// Callers must supply a list whose 605007 value is a decimal integer, since
		// Integer.parseInt throws NumberFormatException for null or non-numeric text.
		String data = getCurrent_devicevalue(drumWashingUtil.timeHour,
				properties);
		return Integer.parseInt(data);
	}

	/**
	 * 获取剩余时间分钟
	 */
	public int getTimeMinitue(List<uSDKDeviceAttribute> properties) {
		// Same parsing rule as getTimeHour, applied to attribute 605008.
		String data = getCurrent_devicevalue(drumWashingUtil.timeMinitue,
				properties);
		return Integer.parseInt(data);
	}

	/**
	 * 获取转数
	 */
	public int getSpeed(List<uSDKDeviceAttribute> properties) {
		// Same parsing rule, applied to attribute 20500B; the raw value is logged first.
		String data = getCurrent_devicevalue(drumWashingUtil.speed, properties);
		LogUtil.d("ddddddddddddddddddd", "speed=" + data);
		return Integer.parseInt(data);
	}

	/**
	 * Reads childrenLock, not unlockClose, and returns true when it holds 305000.
	 */
	public boolean getUnlockClose(List<uSDKDeviceAttribute> properties) {
		String data = getCurrent_devicevalue(drumWashingUtil.childrenLock,
				properties);
		if (data.equals("305000")) {
			return true;
		}
		return false;
	}

	/**
	 * 305000 maps to "打开"; every other value maps to "关闭".
	 */
	public String getDrumDoor(List<uSDKDeviceAttribute> properties) {
		String data = getCurrent_devicevalue(drumWashingUtil.drumDoor,
				properties);
		if (data.equals("305000")) {
			return "打开";
		}
		return "关闭";
	}

	/**
	 * 305000 maps to "解锁"; every other value maps to "上锁".
	 */
	public String getDoorLock(List<uSDKDeviceAttribute> properties) {
		String data = getCurrent_devicevalue(drumWashingUtil.doorLock,
				properties);
		if (data.equals("305000")) {
			return "解锁";
		}
		return "上锁";
	}

	/**
	 * 获取所有属性信息
	 */
	public Drum3Bean initGropBean(List<uSDKDeviceAttribute> properties) {
		// A fresh bean on each call replaces the shared field, so earlier references keep their
		// old values; any attribute absent from the list leaves its bean field null.
		bean = new Drum3Bean();
		bean.setWash(getCurrent_devicevalue(drumWashingUtil.wash, properties));
		bean.setAppointmentTime(getCurrent_devicevalue(
				drumWashingUtil.appointmentTime, properties));
		bean.setDry(getCurrent_devicevalue(drumWashingUtil.dry, properties));
		bean.setSmartWash(getCurrent_devicevalue(drumWashingUtil.smartWash,
				properties));
		bean.setQuwuOpen(getCurrent_devicevalue(drumWashingUtil.quwuOpen,
				properties));
		bean.setQuwuClose(getCurrent_devicevalue(drumWashingUtil.quwuClose,
				properties));
		bean.setXiaoduOpen(getCurrent_devicevalue(drumWashingUtil.xiaoduOpen,
				properties));
		bean.setXiaoduClose(getCurrent_devicevalue(drumWashingUtil.xiaoduClose,
				properties));
		bean.setSoftenerAutoOpen(getCurrent_devicevalue(
				drumWashingUtil.softenerAutoOpen, properties));
		bean.setSoftenerAutoClose(getCurrent_devicevalue(
				drumWashingUtil.softenerAutoClose, properties));
		bean.setDetergentAutoOpen(getCurrent_devicevalue(
				drumWashingUtil.detergentAutoOpen, properties));
		bean.setDetergentAutoClose(getCurrent_devicevalue(
				drumWashingUtil.detergentAutoClose, properties));
		bean.setJingshuixiOpen(getCurrent_devicevalue(
				drumWashingUtil.jingshuixiOpen, properties));
		bean.setJingshuixiClose(getCurrent_devicevalue(
				drumWashingUtil.jingshuixiClose, properties));
		bean.setAppointment(getCurrent_devicevalue(drumWashingUtil.appointment,
				properties));
		bean.setLock(getCurrent_devicevalue(drumWashingUtil.lock, properties));
		bean.setUnlock(getCurrent_devicevalue(drumWashingUtil.unlock,
				properties));
		bean.setYiwuZhongliang(getCurrent_devicevalue(
				drumWashingUtil.yiwuZhongliang, properties));
		bean.setTem(getCurrent_devicevalue(drumWashingUtil.tem, properties));
		bean.setMainTime(getCurrent_devicevalue(drumWashingUtil.mainTime,
				properties));
		bean.setSpeed(getCurrent_devicevalue(drumWashingUtil.speed, properties));
		bean.setPiaoxicishu(getCurrent_devicevalue(drumWashingUtil.piaoxicishu,
				properties));
		bean.setTuoshuiTime(getCurrent_devicevalue(
				drumWashingUtil.tuoshuiTime, properties));
		bean.setZangwudu(getCurrent_devicevalue(drumWashingUtil.zangwudu,
				properties));
		bean.setGaoshuiwei(getCurrent_devicevalue(drumWashingUtil.gaoshuiwei,
				properties));
		bean.setMianyutang(getCurrent_devicevalue(drumWashingUtil.mianyutang,
				properties));
		bean.setChaoxijing(getCurrent_devicevalue(drumWashingUtil.chaoxijing,
				properties));
		bean.setJienengxi(getCurrent_devicevalue(drumWashingUtil.jienengxi,
				properties));
		bean.setJiasuxi(getCurrent_devicevalue(drumWashingUtil.jiasuxi,
				properties));
		bean.setJipaoxi(getCurrent_devicevalue(drumWashingUtil.jipaoxi,
				properties));
		bean.setYejianxi(getCurrent_devicevalue(drumWashingUtil.yejianxi,
				properties));
		bean.setFangzhoujinpao(getCurrent_devicevalue(
				drumWashingUtil.fangzhoujinpao, properties));
		bean.setTezizhonglei(getCurrent_devicevalue(
				drumWashingUtil.tezizhonglei, properties));
		bean.setYundongxiefulizi(getCurrent_devicevalue(
				drumWashingUtil.yundongxiefulizi, properties));
		bean.setYiwufulizi(getCurrent_devicevalue(drumWashingUtil.yiwufulizi,
				properties));
		bean.setWazifulizi(getCurrent_devicevalue(drumWashingUtil.wazifulizi,
				properties));
		bean.setWanjufulizi(getCurrent_devicevalue(drumWashingUtil.wanjufulizi,
				properties));
		return bean;
	}

	/**
	 * 单指令控制洗衣机
	 */
	public void sendSingleOrderToDrumWashing(uSDKDevice device,
			final String attr, final String value, final Handler handler) {
		// writeAttribute reports through the callback rather than by return value, so the result
		// reaches the caller only as a Message on the given Handler.
		device.writeAttribute(attr, value, new IuSDKCallback() {

			@Override
			public void onCallback(uSDKErrorConst errorConst) {
				Message msg = new Message();
				Bundle bundle = new Bundle();
				// Echoing attr and value lets the handler tell which command a reply belongs to
				// when several are in flight.
				bundle.putString(M_TYPE, attr);
				bundle.putString(M_VALUE, value);
				msg.setData(bundle);
				// what is 1 only for RET_USDK_OK; every other error constant becomes 0, and the
				// specific error is not passed on.
				if (errorConst == uSDKErrorConst.RET_USDK_OK) {
					msg.what = 1;
				} else {
					msg.what = 0;
				}
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * 群控发送指令到洗衣机
	 */
	public void sendGroupOrderToDrumWash(uSDKDevice device, Drum3Bean bean,
			final Handler handler) {
		// Argument order follows the field order used by initGropBean, so a bean read from the
		// device and sent back unchanged maps each value to the code it came from.
		list = new ArrayList<uSDKArgument>();
		// A null bean field is sent as an empty string rather than skipped, so the batch always
		// carries all 37 codes.
		list.add(new uSDKArgument(drumWashingUtil.wash, bean.getWash() == null ? ""
				: bean.getWash()));
				
		list.add(new uSDKArgument(drumWashingUtil.appointmentTime,
				bean.getAppointmentTime() == null ? "" : bean
						.getAppointmentTime()));
		list.add(new uSDKArgument(drumWashingUtil.dry, bean.getDry() == null ? ""
				: bean.getDry()));
		list.add(new uSDKArgument(drumWashingUtil.smartWash, bean
				.getSmartWash() == null ? "" : bean.getSmartWash()));
		list.add(new uSDKArgument(drumWashingUtil.quwuOpen, bean
				.getQuwuOpen() == null ? "" : bean.getQuwuOpen()));
		list.add(new uSDKArgument(drumWashingUtil.quwuClose, bean
				.getQuwuClose() == null ? "" : bean.getQuwuClose()));
		list.add(new uSDKArgument(drumWashingUtil.xiaoduOpen, bean
				.getXiaoduOpen() == null ? "" : bean.getXiaoduOpen()));
		list.add(new uSDKArgument(drumWashingUtil.xiaoduClose, bean
				.getXiaoduClose() == null ? "" : bean.getXiaoduClose()));
		list.add(new uSDKArgument(drumWashingUtil.softenerAutoOpen, bean
				.getSoftenerAutoOpen() == null ? "" : bean
				.getSoftenerAutoOpen()));
		list.add(new uSDKArgument(drumWashingUtil.softenerAutoClose, bean
				.getSoftenerAutoClose() == null ? "" : bean
				.getSoftenerAutoClose()));
		list.add(new uSDKArgument(drumWashingUtil.detergentAutoOpen, bean
				.getDetergentAutoOpen() == null ? "" : bean
				.getDetergentAutoOpen()));
		list.add(new uSDKArgument(drumWashingUtil.detergentAutoClose, bean
				.getDetergentAutoClose() == null ? "" : bean
				.getDetergentAutoClose()));
		list.add(new uSDKArgument(drumWashingUtil.jingshuixiOpen, bean
				.getJingshuixiOpen() == null ? "" : bean.getJingshuixiOpen()));
		list.add(new uSDKArgument(drumWashingUtil.jingshuixiClose, bean
				.getJingshuixiClose() == null ? "" : bean.getJingshuixiClose()));
		list.add(new uSDKArgument(drumWashingUtil.appointment, bean
				.getAppointment() == null ? "" : bean.getAppointment()));
		list.add(new uSDKArgument(drumWashingUtil.lock,
				bean.getLock() == null ? "" : bean.getLock()));
		list.add(new uSDKArgument(drumWashingUtil.unlock, bean.getUnlock() == null ? ""
				: bean.getUnlock()));
		list.add(new uSDKArgument(drumWashingUtil.yiwuZhongliang, bean
				.getYiwuZhongliang() == null ? "" : bean.getYiwuZhongliang()));
		list.add(new uSDKArgument(drumWashingUtil.tem, bean.getTem() == null ? ""
				: bean.getTem()));
		list.add(new uSDKArgument(drumWashingUtil.mainTime, bean.getMainTime() == null ? ""
				: bean.getMainTime()));
		list.add(new uSDKArgument(drumWashingUtil.speed, bean.getSpeed() == null ? ""
				: bean.getSpeed()));
		list.add(new uSDKArgument(drumWashingUtil.piaoxicishu, bean
				.getPiaoxicishu() == null ? "" : bean.getPiaoxicishu()));
		list.add(new uSDKArgument(drumWashingUtil.tuoshuiTime, bean
				.getTuoshuiTime() == null ? "" : bean.getTuoshuiTime()));
		list.add(new uSDKArgument(drumWashingUtil.zangwudu, bean.getZangwudu() == null ? ""
				: bean.getZangwudu()));
		list.add(new uSDKArgument(drumWashingUtil.gaoshuiwei, bean
				.getGaoshuiwei() == null ? "" : bean.getGaoshuiwei()));
		list.add(new uSDKArgument(drumWashingUtil.mianyutang, bean
				.getMianyutang() == null ? "" : bean.getMianyutang()));
		list.add(new uSDKArgument(drumWashingUtil.chaoxijing, bean
				.getChaoxijing() == null ? "" : bean.getChaoxijing()));
		list.add(new uSDKArgument(drumWashingUtil.jienengxi, bean
				.getJienengxi() == null ? "" : bean.getJienengxi()));
		list.add(new uSDKArgument(drumWashingUtil.jiasuxi, bean.getJiasuxi() == null ? ""
				: bean.getJiasuxi()));
		list.add(new uSDKArgument(drumWashingUtil.jipaoxi, bean.getJipaoxi() == null ? ""
				: bean.getJipaoxi()));
		list.add(new uSDKArgument(drumWashingUtil.yejianxi, bean.getYejianxi() == null ? ""
				: bean.getYejianxi()));
		list.add(new uSDKArgument(drumWashingUtil.fangzhoujinpao, bean
				.getFangzhoujinpao() == null ? "" : bean.getFangzhoujinpao()));
		list.add(new uSDKArgument(drumWashingUtil.tezizhonglei, bean
				.getTezizhonglei() == null ? "" : bean.getTezizhonglei()));
		list.add(new uSDKArgument(drumWashingUtil.yundongxiefulizi, bean
				.getYundongxiefulizi() == null ? "" : bean.getYundongxiefulizi()));
		list.add(new uSDKArgument(drumWashingUtil.yiwufulizi, bean
				.getYiwufulizi() == null ? "" : bean.getYiwufulizi()));
		list.add(new uSDKArgument(drumWashingUtil.wazifulizi, bean
				.getWazifulizi() == null ? "" : bean.getWazifulizi()));
		list.add(new uSDKArgument(drumWashingUtil.wanjufulizi, bean
				.getWanjufulizi() == null ? "" : bean.getWanjufulizi()));
		// Runs groupCommand with the full argument list, passing 10 as the third argument; the
		// outcome arrives asynchronously in the callback.
		device.execOperation(groupCommand, list, 10, new IuSDKCallback() {

			@Override
			public void onCallback(uSDKErrorConst errorConst) {
				Message msg = new Message();
				Bundle bundle = new Bundle();
				// The fixed type "grop" separates batch replies from single-attribute replies,
				// which carry an attribute code under the same key; no value key is set.
				bundle.putString(M_TYPE, "grop");
				msg.setData(bundle);
				if (errorConst == uSDKErrorConst.RET_USDK_OK) {
					msg.what = 1;
				} else {
					msg.what = 0;
					// On failure the error constant is logged, while the handler still receives
					// only what = 0.
					LogUtil.d("eeeeeeeeeeeee", errorConst.toString());
				}
				handler.sendMessage(msg);
			}
		});
	}

}
