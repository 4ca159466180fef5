/*
 * Adds no fields to BaseResult; only a serialVersionUID is declared here.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.response.userinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.response.BaseResult;

public class RegisterBeanResp extends BaseResult {
	
	/**
	 * 序列
	 */
	private static final long serialVersionUID = -4422208037325828948L;

}
