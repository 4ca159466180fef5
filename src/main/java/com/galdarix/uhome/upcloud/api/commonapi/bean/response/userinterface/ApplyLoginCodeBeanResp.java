/*
 * Carries only what BaseResult carries; the class adds no fields beyond its serialVersionUID.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.response.userinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.response.BaseResult;

public class ApplyLoginCodeBeanResp extends BaseResult {


	/**
	 * 序列
	 */
	private static final long serialVersionUID = -7370309181532321464L;

}
