/*
 * Carries only BaseResult data; the class adds no fields and declares just a serialVersionUID.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.response.userinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.response.BaseResult;

public class ModifyUserEmailBeanResp extends BaseResult {

	/**
	 * 序列
	 */
	private static final long serialVersionUID = -240794426682219303L;

}
