/*
 * Response bean wrapping one Active object for the scene activation call, with the outcome decided
 * by the inherited retCode check.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.response.ifttt;

import com.galdarix.uhome.upcloud.api.openapi.bean.origin.ifttt.Active;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.BaseResult;

/**
 * IFTTT->场景->激活服务->响应
 * 
 */
public class ActiveSceneBeanResp extends BaseResult{

	private static final long serialVersionUID = 1822097150236410969L;

	public Active active;
	
}
