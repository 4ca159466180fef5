/*
 * Extends BaseResult with one public User field, null by default, giving it the same shape as
 * QueryUserInfoBeanResp in this package.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.response.userinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.origin.userinterface.User;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.BaseResult;

public class QueryThirdUserProfileBeanResp extends BaseResult {

	/**
	 * 序列
	 */
	private static final long serialVersionUID = 4208277309573555271L;
	public User user;
}
