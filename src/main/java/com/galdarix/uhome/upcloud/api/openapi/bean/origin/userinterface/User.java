/*
 * Result bean that pairs a user's base account record with the profile, and carries the BaseResult
 * fields alongside them.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.origin.userinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.origin.userinterface.UserProfile;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.BaseResult;

public class User extends BaseResult {

	private static final long serialVersionUID = -879459456435981388L;

	public UserBase userBase;
	
	public UserProfile userProfile;
	
	/**
	 * Leaves both parts null until they are assigned.
	 */
	public User() { }
	
	public User(UserBase userBase, UserProfile userProfile) {
		this.userBase = userBase;
		this.userProfile = userProfile;
	}
	
}
