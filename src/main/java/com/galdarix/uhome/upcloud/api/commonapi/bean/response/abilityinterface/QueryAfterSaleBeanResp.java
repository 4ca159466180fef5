/*
 * Response returning a list of AfterSale records beside the inherited code and info.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.response.abilityinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.origin.abilityinterface.AfterSale;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.BaseResult;

import java.util.List;

public class QueryAfterSaleBeanResp extends BaseResult {

	private static final long serialVersionUID = -9145240267463949487L;
	/**
	 * Default is null rather than an empty list, so callers should check it before iterating.
	 */
	public List<AfterSale> afterSale;
}
