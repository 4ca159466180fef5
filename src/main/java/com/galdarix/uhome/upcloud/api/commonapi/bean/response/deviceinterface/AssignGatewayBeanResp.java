/*
 * Extends BaseResult with one public string, agAddr, which stays null unless something sets it.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.response.deviceinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.response.BaseResult;

public class AssignGatewayBeanResp extends BaseResult{

	/**
	 * 序列
	 */
	private static final long serialVersionUID = -733780991511982477L;
	public String agAddr;
	
}
