/*
 * Response holding one AirQualityIndex object in the field index, besides the inherited code and
 * info.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.response.abilityinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.origin.abilityinterface.AirQualityIndex;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.BaseResult;

/**
 * 空气质量
 */
public class QueryAirQualityIndexBeanResp extends BaseResult {
	
	private static final long serialVersionUID = -9145240267463949487L;	
	
	/**
	 * Stays null unless the response builder assigns it.
	 */
	public AirQualityIndex index;
	
}
