/*
 * Adds no fields to BaseResult; everything a reader gets comes from the parent class.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.response.userinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.response.BaseResult;

public class ChangePwdBeanResp extends BaseResult {

	/**
	 * 序列
	 */
	private static final long serialVersionUID = 2106651819160613808L;

}
