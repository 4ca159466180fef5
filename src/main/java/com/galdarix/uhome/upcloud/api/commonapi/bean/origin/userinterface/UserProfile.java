/*
 * Holds profile data for a user in thirteen public string fields. Counts such as points,
 * focusCount and followCount are kept as text rather than numbers.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.origin.userinterface;

import com.galdarix.uhome.upcloud.protocol.BaseBean;

public class UserProfile extends BaseBean {

	private static final long serialVersionUID = 7028123154510603767L;
	public String id;
	public String mobile;
	public String email;
	public String userName;
	public String nickName;
	public String desc;
	public String address;
	public String gender;
	public String avatar;
	public String settings;
	public String points;
	public String focusCount;
	public String followCount;

	public UserProfile() {
	}

	/**
	 * Takes all thirteen values by position in field order. Every parameter is a String, so any
	 * misordering compiles and misplaces data. For partial data, use the empty constructor and set
	 * fields directly.
	 */
	public UserProfile(String id, String mobile, String email, String userName,
			String nickName, String desc, String address, String gender,
			String avatar, String settings, String points, String focusCount,
			String followCount) {
		this.id = id;
		this.mobile = mobile;
		this.email = email;
		this.userName = userName;
		this.nickName = nickName;
		this.desc = desc;
		this.address = address;
		this.gender = gender;
		this.avatar = avatar;
		this.settings = settings;
		this.points = points;
		this.focusCount = focusCount;
		this.followCount = followCount;
	}

}
