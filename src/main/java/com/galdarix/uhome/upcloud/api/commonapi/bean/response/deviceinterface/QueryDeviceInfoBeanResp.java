/*
 * Extends BaseResult with one public Device field, null by default, which holds a single device
 * rather than a list.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.response.deviceinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.origin.deviceinterface.Device;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.BaseResult;

public class QueryDeviceInfoBeanResp extends BaseResult {

	/**
	 * 序列
	 */
	private static final long serialVersionUID = 6777938199862847042L;
	public Device device;
}
