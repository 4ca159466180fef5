/*
 * Joins a UserBase and a UserProfile into one user record. The constructor only stores the two
 * references as given.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.origin.userinterface;

import com.galdarix.uhome.upcloud.protocol.BaseBean;

public class User extends BaseBean {

	private static final long serialVersionUID = -6032090515711779693L;
	public UserBase userBase;
	public UserProfile userProfile;

	public User() {
	}

	public User(UserBase userBase, UserProfile userProfile) {
		this.userBase = userBase;
		this.userProfile = userProfile;
	}
}
