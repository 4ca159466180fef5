/*
 * Declares just a serialVersionUID on top of BaseResult and adds no data of its own.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.response.userinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.response.BaseResult;

public class ModifyUserProfileBeanResp extends BaseResult {

	/**
	 * 序列
	 */
	private static final long serialVersionUID = -3099562559106005326L;

}
