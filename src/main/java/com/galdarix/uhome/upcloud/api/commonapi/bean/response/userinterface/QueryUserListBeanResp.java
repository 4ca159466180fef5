/*
 * Extends BaseResult with a public list of User objects named userList, which starts null rather
 * than as an empty list.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.response.userinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.origin.userinterface.User;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.BaseResult;

import java.util.List;

public class QueryUserListBeanResp extends BaseResult{

	/**
	 * 序列
	 */
	private static final long serialVersionUID = -530012619565987900L;
	public List<User> userList;
}
