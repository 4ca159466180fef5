/*
 * Response bean for a deviceId that carries its users both as a list of id strings and as a list
 * of UserBase objects, plus inherited result fields.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.response.deviceinterface;

import com.galdarix.uhome.upcloud.api.openapi.bean.origin.userinterface.UserBase;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.BaseResult;

import java.util.List;

public class QueryDeviceUsersBeanResp extends BaseResult {

	private static final long serialVersionUID = 2752950366788343840L;

	public String deviceId;

	public List<String> userIds;

	public List<UserBase> users;

}
