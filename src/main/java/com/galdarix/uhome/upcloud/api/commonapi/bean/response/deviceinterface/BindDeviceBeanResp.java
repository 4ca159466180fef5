/*
 * Extends BaseResult with a public list of id strings named failedIds; the field starts null, not
 * as an empty list.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.response.deviceinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.response.BaseResult;

import java.util.List;

public class BindDeviceBeanResp extends BaseResult {

	/**
	 * 序列
	 */
	private static final long serialVersionUID = 6777938199862847042L;
	public List<String> failedIds;
}
