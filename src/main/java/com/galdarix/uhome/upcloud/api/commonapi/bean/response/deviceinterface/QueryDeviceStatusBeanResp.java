/*
 * Extends BaseResult with a public boolean isOnline, which reads false whenever it was never set.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.response.deviceinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.response.BaseResult;

public class QueryDeviceStatusBeanResp extends BaseResult {
	
	/**
	 * 序列
	 */
	private static final long serialVersionUID = 6777938199862847042L;
	public boolean isOnline;
}
