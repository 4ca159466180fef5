/*
 * Pairs a device id with the status-change string for that device, both set by the constructor,
 * with toString delegating to UHomeUtil.toGsonString.
 */
package cn.lanberix.uhome.cae.to;

import cn.lanberix.uhome.util.UHomeUtil;

public class DeviceStatus {
	/**
	 * 智能设备的唯一号
	 */
	private String ID;
	/**
	 * 设备的状态改变发生转变时所用的数据，即对应的智能设备模式的项
	 */
	private String devStatusChange;
	/**
	 * Takes the id first; both arguments are plain strings, so swapping them still compiles.
	 */
	public DeviceStatus(String iD, String devStatusChange) {
		super();
		ID = iD;
		this.devStatusChange = devStatusChange;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getDevStatusChange() {
		return devStatusChange;
	}
	public void setDevStatusChange(String devStatusChange) {
		this.devStatusChange = devStatusChange;
	}
	@Override
	public String toString() {
		return UHomeUtil.toGsonString(this);
	}
}
