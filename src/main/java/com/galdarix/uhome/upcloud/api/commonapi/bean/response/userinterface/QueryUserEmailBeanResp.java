/*
 * Extends BaseResult with a single public email string, which is null unless set.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.response.userinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.response.BaseResult;

public class QueryUserEmailBeanResp extends BaseResult {

	/**
	 * 序列
	 */
	private static final long serialVersionUID = 532962544954926428L;
	public String email;
}
