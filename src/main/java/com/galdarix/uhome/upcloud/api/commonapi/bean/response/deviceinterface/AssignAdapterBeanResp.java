/*
 * Response holder that extends BaseResult with a public app id string and an AppAdapter object,
 * both null until something assigns them.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.response.deviceinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.origin.deviceinterface.AppAdapter;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.BaseResult;

public class AssignAdapterBeanResp extends BaseResult {

	/**
	 * 序列
	 */
	private static final long serialVersionUID = 7205355775438917475L;
	public String appId;
	public AppAdapter appAdapter;
}
