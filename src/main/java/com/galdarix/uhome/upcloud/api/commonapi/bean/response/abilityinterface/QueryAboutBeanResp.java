/*
 * Response wrapping a single About object next to the inherited status fields.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.response.abilityinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.origin.abilityinterface.About;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.BaseResult;

/**
 * 关于
 */
public class QueryAboutBeanResp extends BaseResult {

	private static final long serialVersionUID = -9145240267463949487L;
	
	/**
	 * Null by default; check isSuccessResponse before reading it.
	 */
	public About about;

}
