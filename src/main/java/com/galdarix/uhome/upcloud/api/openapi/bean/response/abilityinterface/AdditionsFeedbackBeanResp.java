/*
 * Response bean that adds one string id to the inherited retCode and retInfo result fields.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.response.abilityinterface;

import com.galdarix.uhome.upcloud.api.openapi.bean.response.BaseResult;

public class AdditionsFeedbackBeanResp extends BaseResult {
	private static final long serialVersionUID = 3904395278595930031L;
	public String id;
}
