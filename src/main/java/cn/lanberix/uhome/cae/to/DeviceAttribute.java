/*
 * Describes one device attribute by name, numeric type, current value and item count, with an
 * optional list of item names attached after construction; toString delegates to
 * UHomeUtil.toGsonString.
 */
package cn.lanberix.uhome.cae.to;

import cn.lanberix.uhome.util.UHomeUtil;

import java.util.List;

public class DeviceAttribute {
	
	private String attrName;//属性名称
	private int attrType;//属性类型
	private String attrValue;//属性值
	private int attrItemNum;//属性项数目
	/**
	 * 设备的属性项，代表属性类型为开关时的几个参数
	 */
	private List<String> attrItemNameList;
	/**
	 * @param attrName 属性名称
	 * @param attrType 属性类型
	 * @param attrValue 属性值
	 * @param attrItemNum 属性项数目
	 */
	public static DeviceAttribute getDeviceAttribute(String attrName,
			int attrType, String attrValue, int attrItemNum) {
		// Static factory that forwards its four arguments unchanged to the public constructor.
		return new DeviceAttribute(attrName, attrType, attrValue,attrItemNum);
	}
	
	
	/**
	 * Leaves attrItemNameList null until setAttrItemNameList is called; nothing here ties
	 * attrItemNum to that list's size.
	 */
	public DeviceAttribute(String attrName, int attrType, String attrValue, int attrItemNum) {
		super();
		this.attrName = attrName;
		this.attrType = attrType;
		this.attrValue = attrValue;
		this.attrItemNum = attrItemNum;
	}

	public String getAttrName() {
		return attrName;
	}
	public void setAttrName(String attrName) {
		this.attrName = attrName;
	}
	public int getAttrType() {
		return attrType;
	}
	public void setAttrType(int attrType) {
		this.attrType = attrType;
	}
	public String getAttrValue() {
		return attrValue;
	}
	public void setAttrValue(String attrValue) {
		this.attrValue = attrValue;
	}
	public int getAttrItemNum() {
		return attrItemNum;
	}
	public void setAttrItemNum(int attrItemNum) {
		this.attrItemNum = attrItemNum;
	}
	public List<String> getAttrItemNameList() {
		return attrItemNameList;
	}
	/**
	 * Stores the caller's list reference, so later changes to that list show through
	 * getAttrItemNameList.
	 */
	public void setAttrItemNameList(List<String> attrItemNameList) {
		this.attrItemNameList = attrItemNameList;
	}


	@Override
	public String toString() {
		return UHomeUtil.toGsonString(this);
	}
	
}
