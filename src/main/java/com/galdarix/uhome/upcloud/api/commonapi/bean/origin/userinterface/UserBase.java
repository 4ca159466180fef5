/*
 * Holds core account data for a user: login name, mobile, email, id, accType and status.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.origin.userinterface;

import com.galdarix.uhome.upcloud.protocol.BaseBean;

public class UserBase extends BaseBean {

	private static final long serialVersionUID = 1071125487058585858L;
	public String loginName;
	public String mobile;
	public String email;
	public String id;
	public int accType;
	public String status;

	public UserBase() {
	}

	/**
	 * Sets only mobile and accType, so loginName, email, id and status stay null.
	 */
	public UserBase(String mobile, int accType) {
		this.mobile = mobile;
		this.accType = accType;
	}

	/**
	 * No constructor sets status, so it must be assigned directly on the field.
	 */
	public UserBase(String loginName, String mobile, String email, String id,
			int accType) {
		this.loginName = loginName;
		this.mobile = mobile;
		this.email = email;
		this.id = id;
		this.accType = accType;
	}
}
