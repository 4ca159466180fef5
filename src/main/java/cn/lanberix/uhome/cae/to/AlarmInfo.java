/*
 * Holds one alarm record: an identifier, an item number, and optionally a time string and item
 * name, with toString delegating to UHomeUtil.toGsonString.
 */
package cn.lanberix.uhome.cae.to;

import cn.lanberix.uhome.util.UHomeUtil;

/**
 * 报警信息
 *
 */
public class AlarmInfo {

	/**
	 * 报警信息对应的唯一号
	 */
	private String ID;
	/**
	 * 报警信息
	 */
	private int alarmItemNum;

	private String time;
	private String alarmItemName;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * Leaves time and alarmItemName null; the four-argument constructor below sets them as well.
	 */
	public AlarmInfo(String ID, int alarmItemNum) {
		this.ID = ID;
		this.alarmItemNum = alarmItemNum;
	}

	public AlarmInfo(String ID, int alarmItemNum, String time,
			String alarmItemName) {
		this.ID = ID;
		this.alarmItemNum = alarmItemNum;

		this.time = time;
		this.alarmItemName = alarmItemName;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public int getAlarmItemNum() {
		return alarmItemNum;
	}

	public void setAlarmItemNum(int alarmItemNum) {
		this.alarmItemNum = alarmItemNum;
	}

	public String getAlarmItemName() {
		return alarmItemName;
	}

	public void setAlarmItemName(String alarmItemName) {
		this.alarmItemName = alarmItemName;
	}

	@Override
	public String toString() {
		return UHomeUtil.toGsonString(this);
	}
}
