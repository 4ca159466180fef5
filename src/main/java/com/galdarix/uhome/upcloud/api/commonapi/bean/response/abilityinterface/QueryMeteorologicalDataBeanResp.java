/*
 * Response wrapping one MeteorologicalDataInfo object, held in the field weatherPoint.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.response.abilityinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.origin.abilityinterface.MeteorologicalDataInfo;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.BaseResult;

/**
 * 气象数据
 */
public class QueryMeteorologicalDataBeanResp extends BaseResult {
	
	private static final long serialVersionUID = -9145240267463949487L;
	
	/**
	 * Null until assigned; check it before reading.
	 */
	public MeteorologicalDataInfo weatherPoint;
	
}
