/*
 * Holds either a device type's name and numeric id or a device id with its type string, depending
 * on which two-argument constructor is used.
 */
package cn.lanberix.uhome.cae.to;

public class DeviceType extends TransmitObject {
	/**
	 * 设备类型名称
	 */
	private String devTypeName;
	/**
	 * 设备类型对应的编号
	 */
	private int devTypeID;
	/**
	 * cae对应的设备标识号
	 */
	private String devID;
	private String devType;
	
	/**
	 * @param devTypeName 设备类型名称
	 * @param devTypeID 设备类型对应的编号
	 */
	public static DeviceType getDeviceType(String devTypeName,
			int devTypeID) {
		// Uses the (String, int) constructor, so devID and devType stay null.
		return new DeviceType(devTypeName, devTypeID);
	}
	
	/**
	 * Chosen when the second argument is a String; devTypeName stays null and devTypeID stays 0.
	 */
	public DeviceType(String devID, String devType) {
		super();
		this.devID = devID;
		this.devType = devType;
	}

	public String getDevID() {
		return devID;
	}

	public void setDevID(String devID) {
		this.devID = devID;
	}

	public String getDevType() {
		return devType;
	}

	public void setDevType(String devType) {
		this.devType = devType;
	}

	/**
	 * Chosen when the second argument is an int; devID and devType stay null.
	 */
	public DeviceType(String devTypeName, int devTypeID) {
		super();
		this.devTypeName = devTypeName;
		this.devTypeID = devTypeID;
	}

	public String getDevTypeName() {
		return devTypeName;
	}

	public void setDevTypeName(String devTypeName) {
		this.devTypeName = devTypeName;
	}

	public int getDevTypeID() {
		return devTypeID;
	}

	public void setDevTypeID(int devTypeID) {
		this.devTypeID = devTypeID;
	}
	
	

}
