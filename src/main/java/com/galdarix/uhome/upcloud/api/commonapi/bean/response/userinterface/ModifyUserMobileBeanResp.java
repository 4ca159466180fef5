/*
 * Adds no fields of its own; a reader of this response sees only what BaseResult holds.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.response.userinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.response.BaseResult;

public class ModifyUserMobileBeanResp extends BaseResult {

	/**
	 * 序列
	 */
	private static final long serialVersionUID = -2578273706824382703L;

}
