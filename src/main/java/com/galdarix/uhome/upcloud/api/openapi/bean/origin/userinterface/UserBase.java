/*
 * Plain bean holding a user's account id, login and contact fields, filled either field by field
 * or all at once by the six-argument constructor.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.origin.userinterface;

import com.galdarix.uhome.upcloud.protocol.BaseBean;

public class UserBase extends BaseBean {

	private static final long serialVersionUID = 4847437403173622001L;

	public String id;
		
	public String loginName;
		
	public String email;
		
	public String mobile;
		
	/**
	 * Account type is a primitive int, so a bean built with no arguments holds 0 here, not null.
	 */
	public int accType;
		
	public String status;
	
	public UserBase() { }
	
	public UserBase(String id, String loginName, String email, String mobile,
			int accType, String status) {
		this.id = id;
		this.loginName = loginName;
		this.email = email;
		this.mobile = mobile;
		this.accType = accType;
		this.status = status;
	}
	
}
