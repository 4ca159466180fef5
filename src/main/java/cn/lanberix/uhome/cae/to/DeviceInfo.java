/*
 * Collects what is known about one device: ids, status, type, name, room, vendor, model and style,
 * plus an attribute list and several fields that are set later. Instances come from a no-argument
 * constructor, an id-and-format constructor, or two ten-argument constructors that differ only in
 * whether the fifth argument is an int devTypeID or a String devType. Fields the chosen
 * constructor does not cover stay null or 0 until their setters run, and toString delegates to
 * UHomeUtil.toGsonString.
 */
package cn.lanberix.uhome.cae.to;

import cn.lanberix.uhome.util.UHomeUtil;

import java.util.List;

public class DeviceInfo {

	/**
	 * 设备对应的唯一号
	 */
	private String devID;
	/**
	 * 设备状态
	 */
	private int devStatus;
	/**
	 * 设备型号号
	 */
	private String typeID;
	/**
	 * 设备名称
	 */
	private String devName;
	/**
	 * 设备类型id
	 */
	private int devTypeID;
	/**
	 * 设备所属房间名称
	 */
	private String roomName;
	/**
	 * 设备品牌
	 */
	private String vendor;
	/**
	 * 设备属性数目
	 */
	private int attrNum;
	/**
	 * 设备属性
	 */
	private List<DeviceAttribute> attrList;
	private int format;
	private String devType;
	private String attrName;

	private String roomEnName;
	private int devStyle;
	private String model;
	public int getIsMainAttr() {
		return isMainAttr;
	}

	public void setIsMainAttr(int isMainAttr) {
		this.isMainAttr = isMainAttr;
	}

	private int isMainAttr;
	private String tempValue;
	public String getTempValue() {
		return tempValue;
	}

	public void setTempValue(String tempValue) {
		this.tempValue = tempValue;
	}

	public String getRoomEnName() {
		return roomEnName;
	}

	public void setRoomEnName(String roomEnName) {
		this.roomEnName = roomEnName;
	}

	/**
	 * Leaves every field null or 0 until setters fill it.
	 */
	public DeviceInfo() {

	}

	/**
	 * Forwards to the constructor taking an int devTypeID, so devType stays null; only roomEnName
	 * is set, not roomName.
	 */
	public static DeviceInfo getDeviceInfo(String devID, int devStatus,
			String typeID, String devName, int devTypeID, String roomEnName,
			int devStyle, String model, String vendor, int attrNum) {
		return new DeviceInfo(devID, devStatus, typeID, devName, devTypeID,
				roomEnName, devStyle, model, vendor, attrNum);

	}

	/**
	 * Selected when the fifth argument is an int; it sets devTypeID and leaves devType, roomName,
	 * format, attrList and the setter-only fields unset.
	 */
	public DeviceInfo(String devID, int devStatus, String typeID,
			String devName, int devTypeID, String roomEnName, int devStyle,
			String model, String vendor, int attrNum) {
		super();
		this.devID = devID;
		this.devStatus = devStatus;
		this.typeID = typeID;
		this.devName = devName;
		this.devTypeID = devTypeID;
		this.roomEnName = roomEnName;
		this.devStyle = devStyle;
		this.model = model;
		this.vendor = vendor;
		this.attrNum = attrNum;
	}

	public String getDevTypeTotal() {
		return devTypeTotal;
	}

	public void setDevTypeTotal(String devTypeTotal) {
		this.devTypeTotal = devTypeTotal;
	}

	public String getDevType() {
		return devType;
	}

	public void setDevType(String devType) {
		this.devType = devType;
	}

	/**
	 * Sets only devID and format; every other field keeps its default.
	 */
	public DeviceInfo(String devID, int format) {
		this.devID = devID;
		this.format = format;
	}

	/**
	 * Selected when the fifth argument is a String; it sets devType and leaves devTypeID at 0.
	 */
	public DeviceInfo(String devID, int devStatus, String typeID,
			String devName, String devType, String roomEnName, int devStyle,
			String model, String vendor, int attrNum) {
		super();
		this.devID = devID;
		this.devStatus = devStatus;
		this.typeID = typeID;
		this.devName = devName;
		this.devType = devType;
		this.roomEnName = roomEnName;
		this.devStyle = devStyle;
		this.model = model;
		this.vendor = vendor;
		this.attrNum = attrNum;
	}

	public int getFormat() {
		return format;
	}

	public void setFormat(int format) {
		this.format = format;
	}

	public String getDevID() {
		return devID;
	}

	public void setDevID(String devID) {
		this.devID = devID;
	}

	public int getDevStatus() {
		return devStatus;
	}

	public void setDevStatus(int devStatus) {
		this.devStatus = devStatus;
	}

	public String getTypeID() {
		return typeID;
	}

	public void setTypeID(String typeID) {
		this.typeID = typeID;
	}

	public String getDevName() {
		return devName;
	}

	public void setDevName(String devName) {
		this.devName = devName;
	}

	public int getDevTypeID() {
		return devTypeID;
	}

	public void setDevTypeID(int devTypeID) {
		this.devTypeID = devTypeID;
	}

	/**
	 * No constructor sets roomName, so it stays null until setRoomName runs.
	 */
	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public int getDevStyle() {
		return devStyle;
	}

	public void setDevStyle(int devStyle) {
		this.devStyle = devStyle;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getVendor() {
		return vendor;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	public int getAttrNum() {
		return attrNum;
	}

	/**
	 * attrNum is stored as given and is not checked against attrList's size.
	 */
	public void setAttrNum(int attrNum) {
		this.attrNum = attrNum;
	}

	public List<DeviceAttribute> getAttrList() {
		return attrList;
	}

	/**
	 * Keeps the caller's list reference rather than a copy, so later changes to that list show
	 * here.
	 */
	public void setAttrList(List<DeviceAttribute> attrList) {
		this.attrList = attrList;
	}

	@Override
	public String toString() {
		return UHomeUtil.toGsonString(this);
	}

	public String getAttrName() {
		return attrName;
	}

	public void setAttrName(String attrName) {
		this.attrName = attrName;
	}
	/**
	 * No constructor sets this; only setDeviceLever changes it from 0.
	 */
	private int DeviceLever;
	/**
	 * Likewise set only through setDevTypeTotal, and null until then.
	 */
	private String devTypeTotal;

	public int getDeviceLever() {
		return DeviceLever;
	}

	public void setDeviceLever(int deviceLever) {
		DeviceLever = deviceLever;
	}
}
