/*
 * Plain holder for one condition item: numeric id, type and status plus name, attribute name and
 * value strings. The constructor sets all six together and setters can change them; toString
 * delegates to UHomeUtil.toGsonString.
 */
package cn.lanberix.uhome.cae.to;

import cn.lanberix.uhome.util.UHomeUtil;

/**
 * 条件项信息的实体类
 *
 */
public class ConditionInfo {
	private int condID;
	private int condType;
	private String condName;
	private int condStatus;
	private String attrName;
	private String condValue;

	/**
	 * Takes the fields in declaration order; ints and strings interleave, so swapping condType
	 * with condStatus, or attrName with condValue, still compiles.
	 */
	public ConditionInfo(int condID, int condType, String condName,
			int condStatus, String attrName, String condValue) {
		super();
		this.condID = condID;
		this.condType = condType;
		this.condName = condName;
		this.condStatus = condStatus;
		this.attrName = attrName;
		this.condValue = condValue;
	}

	public int getCondID() {
		return condID;
	}

	public void setCondID(int condID) {
		this.condID = condID;
	}

	public int getCondType() {
		return condType;
	}

	public void setCondType(int condType) {
		this.condType = condType;
	}

	public String getCondName() {
		return condName;
	}

	public void setCondName(String condName) {
		this.condName = condName;
	}

	public int getCondStatus() {
		return condStatus;
	}

	public void setCondStatus(int condStatus) {
		this.condStatus = condStatus;
	}

	public String getAttrName() {
		return attrName;
	}

	public void setAttrName(String attrName) {
		this.attrName = attrName;
	}

	public String getCondValue() {
		return condValue;
	}

	public void setCondValue(String condValue) {
		this.condValue = condValue;
	}

	@Override
	public String toString() {
		return UHomeUtil.toGsonString(this);
	}

}
