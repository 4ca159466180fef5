/*
 * Carries only BaseResult data; this class declares nothing beyond a serialVersionUID.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.response.userinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.response.BaseResult;

public class ResetPwdBeanResp extends BaseResult {
	
	/**
	 * 序列
	 */
	private static final long serialVersionUID = -8171696428164792990L;

}
