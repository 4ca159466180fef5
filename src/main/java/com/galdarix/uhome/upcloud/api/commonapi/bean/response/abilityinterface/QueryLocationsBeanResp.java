/*
 * Response holding a single Location, not a list, beside the inherited status fields.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.response.abilityinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.origin.abilityinterface.Location;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.BaseResult;

/**
 * 查询地址
 */
public class QueryLocationsBeanResp extends BaseResult {

	private static final long serialVersionUID = -9145240267463949487L;
	
	/**
	 * Null until assigned.
	 */
	public Location location;
}
