/*
 * Extends BaseResult with a public failedIds list of strings, the same shape as
 * BindDeviceBeanResp, starting null.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.response.deviceinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.response.BaseResult;

import java.util.List;

public class UnbindDeviceBeanResp extends BaseResult {

	/**
	 * 序列
	 */
	private static final long serialVersionUID = 8086776836063985775L;
	public List<String> failedIds;
}
