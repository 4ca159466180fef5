/*
 * Response bean for a scene lookup by id, returning the Recipe and the action and trigger device
 * type strings next to the inherited result fields.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.response.ifttt;

import com.galdarix.uhome.upcloud.api.openapi.bean.origin.ifttt.Recipe;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.BaseResult;

/**
 * IFTTT->场景->查找场景服务->响应
 * <p>根据场景id查询场景信息</p>
 */
public class QueryHomeSceneBeanResp extends BaseResult{

	private static final long serialVersionUID = 4952059416148827991L;

	public Recipe recipe;
	
	public String actionDeviceType;
	
	public String triggerDeviceType;
}
