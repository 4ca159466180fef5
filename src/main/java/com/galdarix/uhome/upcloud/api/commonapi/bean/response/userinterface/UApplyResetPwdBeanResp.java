/*
 * Adds no fields to BaseResult; the class declares nothing but a serialVersionUID.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.response.userinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.response.BaseResult;

public class UApplyResetPwdBeanResp extends BaseResult {
	
	/**
	 * 序列
	 */
	private static final long serialVersionUID = -6769648931871452343L;

}
