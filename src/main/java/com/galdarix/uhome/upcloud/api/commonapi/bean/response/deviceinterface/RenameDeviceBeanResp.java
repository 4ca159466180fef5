/*
 * Declares only a serialVersionUID on top of BaseResult, so all of its data comes from the parent.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.response.deviceinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.response.BaseResult;

public class RenameDeviceBeanResp extends BaseResult {

	/**
	 * 序列
	 */
	private static final long serialVersionUID = 6777938199862847042L;
}
