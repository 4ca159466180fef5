/*
 * Holds one message list entry with the same nine JSON keys and field names as Msglistbean, plus
 * an extra aos value, all strings read and written through Gson. It does not extend Msglistbean,
 * so a change to one class's keys or fields has to be repeated in the other to keep them matching.
 */
package com.galdarix.ubot.hr_lock.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TwoLockMsglistbean {
	/**
	 * The short JSON keys name, context, url, type, val, id, mac and tel map to longer field
	 * names; changing a SerializedName value changes which key Gson reads.
	 */
	@SerializedName("name")
	@Expose
	private String titlename;

	@SerializedName("timestamp")
	@Expose
	private String timestamp;
	
	@SerializedName("context")
	@Expose
	private String messagecontext;
	
	@SerializedName("url")
	@Expose
	private String photourl;
	
	@SerializedName("type")
	@Expose
	private String messagetype;
	
	@SerializedName("val")
	@Expose
	private String messageval;
	
	@SerializedName("id")
	@Expose
	private String messageid;
	
	@SerializedName("mac")
	@Expose
	private String messagemac;
	
	@SerializedName("tel")
	@Expose
	private String messagetel;
	/**
	 * The aos key is the only field this class has beyond Msglistbean, and its accessors come
	 * first in the class.
	 */
	@SerializedName("aos")
	@Expose
	private String aos;
	
	public String getAos() {
		return aos;
	}

	public void setAos(String aos) {
		this.aos = aos;
	}

	public String getTitlename() {
		return titlename;
	}

	public void setTitlename(String titlename) {
		this.titlename = titlename;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getMessagecontext() {
		return messagecontext;
	}

	public void setMessagecontext(String messagecontext) {
		this.messagecontext = messagecontext;
	}

	public String getPhotourl() {
		return photourl;
	}

	public void setPhotourl(String photourl) {
		this.photourl = photourl;
	}

	public String getMessagetype() {
		return messagetype;
	}

	public void setMessagetype(String messagetype) {
		this.messagetype = messagetype;
	}

	public String getMessageval() {
		return messageval;
	}

	public void setMessageval(String messageval) {
		this.messageval = messageval;
	}

	public String getMessageid() {
		return messageid;
	}

	public void setMessageid(String messageid) {
		this.messageid = messageid;
	}

	public String getMessagemac() {
		return messagemac;
	}

	public void setMessagemac(String messagemac) {
		this.messagemac = messagemac;
	}

	public String getMessagetel() {
		return messagetel;
	}

	public void setMessagetel(String messagetel) {
		this.messagetel = messagetel;
	}
	
}
