/*
 * Response returning a list of MeteorologicalIndex entries in indexes.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.response.abilityinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.origin.abilityinterface.MeteorologicalIndex;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.BaseResult;

import java.util.List;

/**
 * 气象指标
 */
public class QueryMeteorologicalIndexBeanResp  extends BaseResult {

	private static final long serialVersionUID = -9145240267463949487L;
	
	/**
	 * Null by default, so an absent list and an empty one differ.
	 */
	public List<MeteorologicalIndex> indexes;
}
