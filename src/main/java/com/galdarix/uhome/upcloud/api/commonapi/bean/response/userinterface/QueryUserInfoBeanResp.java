/*
 * Extends BaseResult with one public User field that starts null; it holds a single User object,
 * not a list.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.response.userinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.origin.userinterface.User;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.BaseResult;

public class QueryUserInfoBeanResp extends BaseResult {

	/**
	 * 序列
	 */
	private static final long serialVersionUID = 5546914750979582429L;
	public User user;
}
