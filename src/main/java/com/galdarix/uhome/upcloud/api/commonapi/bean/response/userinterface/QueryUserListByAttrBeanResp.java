/*
 * Extends BaseResult with a public list of UserProfile objects rather than User objects; the list
 * reference is null until something assigns it.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.response.userinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.origin.userinterface.UserProfile;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.BaseResult;

import java.util.List;

public class QueryUserListByAttrBeanResp extends BaseResult {

	/**
	 * 序列
	 */
	private static final long serialVersionUID = 7450818183815955457L;
	public List<UserProfile> userProfileList;
}
