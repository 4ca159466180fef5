/*
 * Declares only a serialVersionUID, so this response carries exactly the data BaseResult defines.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.response.userinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.response.BaseResult;

public class FillThirdUserProfileBeanResp extends BaseResult{

	/**
	 * 序列
	 */
	private static final long serialVersionUID = 5085353309482103265L;

}
