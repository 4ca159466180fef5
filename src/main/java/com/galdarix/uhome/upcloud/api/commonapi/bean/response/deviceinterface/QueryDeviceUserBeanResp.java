/*
 * Extends BaseResult with a public list of UserBase entries, null until set; UserBase comes from
 * the userinterface origin package.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.response.deviceinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.origin.userinterface.UserBase;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.BaseResult;

import java.util.List;

public class QueryDeviceUserBeanResp extends BaseResult {

	/**
	 * 序列
	 */
	private static final long serialVersionUID = 4631607544907681530L;
	public List<UserBase> users;


}
