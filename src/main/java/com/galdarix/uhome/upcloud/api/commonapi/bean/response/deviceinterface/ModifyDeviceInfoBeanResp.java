/*
 * Adds nothing to BaseResult but a serialVersionUID, giving this response a type of its own.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.response.deviceinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.response.BaseResult;

public class ModifyDeviceInfoBeanResp extends BaseResult{

	/**
	 * 序列
	 */
	private static final long serialVersionUID = -8248315280787103874L;

}
