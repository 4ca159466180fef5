/*
 * Holds one lock's Mac and five separate ActiveReporting values as strings, bound by Gson to JSON
 * keys spelled exactly like the fields.
 */
package com.galdarix.ubot.hr_lock.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SmartLockConfigsBean {
	/**
	 * The field is capitalised Mac while the setter parameter is mac. Java names are
	 * case-sensitive, so the assignment in setMac reaches the field without this.
	 */
	@SerializedName("Mac")
	@Expose
	private String Mac;
	/**
	 * The five ActiveReporting slots are independent fields with no shared list or index, so
	 * adding a sixth means a new field, annotation and accessor pair.
	 */
	@SerializedName("ActiveReporting1")
	@Expose
	private String ActiveReporting1;
	@SerializedName("ActiveReporting2")
	@Expose
	private String ActiveReporting2;
	@SerializedName("ActiveReporting3")
	@Expose
	private String ActiveReporting3;
	@SerializedName("ActiveReporting4")
	@Expose
	private String ActiveReporting4;
	@SerializedName("ActiveReporting5")
	@Expose
	private String ActiveReporting5;

	public String getMac() {
		return Mac;
	}

	public void setMac(String mac) {
		Mac = mac;
	}

	public String getActiveReporting1() {
		return ActiveReporting1;
	}

	public void setActiveReporting1(String activeReporting1) {
		ActiveReporting1 = activeReporting1;
	}

	public String getActiveReporting2() {
		return ActiveReporting2;
	}

	public void setActiveReporting2(String activeReporting2) {
		ActiveReporting2 = activeReporting2;
	}

	public String getActiveReporting3() {
		return ActiveReporting3;
	}

	public void setActiveReporting3(String activeReporting3) {
		ActiveReporting3 = activeReporting3;
	}

	public String getActiveReporting4() {
		return ActiveReporting4;
	}

	public void setActiveReporting4(String activeReporting4) {
		ActiveReporting4 = activeReporting4;
	}

	public String getActiveReporting5() {
		return ActiveReporting5;
	}

	public void setActiveReporting5(String activeReporting5) {
		ActiveReporting5 = activeReporting5;
	}

}
