/*
 * Extends BaseResult with a single public mobile string, which stays null unless something sets
 * it.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.response.userinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.response.BaseResult;

public class QueryUserMobileBeanResp extends BaseResult {

	/**
	 * 序列
	 */
	private static final long serialVersionUID = 560867960018536719L;
	public String mobile;
}
