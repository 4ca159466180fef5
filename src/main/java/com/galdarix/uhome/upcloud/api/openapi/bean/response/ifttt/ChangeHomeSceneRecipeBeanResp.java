/*
 * Response bean returning a Recipe plus action and trigger device type strings; its fields match
 * QueryHomeSceneBeanResp, though neither class extends the other.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.response.ifttt;

import com.galdarix.uhome.upcloud.api.openapi.bean.origin.ifttt.Recipe;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.BaseResult;

/**
 * IFTTT->场景->修改服务->响应
 */
public class ChangeHomeSceneRecipeBeanResp extends BaseResult{

	private static final long serialVersionUID = 1822097150236410969L;
	
	public Recipe recipe;

	public String actionDeviceType;

	public String triggerDeviceType;
}
