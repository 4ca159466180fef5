/*
 * Extends BaseResult with one public transactionId string, which stays null unless something sets
 * it.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.response.userinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.response.BaseResult;

public class UVCSBeanResp extends BaseResult {
	
	/**
	 * 序列
	 */
	private static final long serialVersionUID = -576820079903473981L;
	public String transactionId;
}
