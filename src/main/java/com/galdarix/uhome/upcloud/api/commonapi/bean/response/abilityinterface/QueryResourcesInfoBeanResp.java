/*
 * Response describing a resource by uri, userId, type, description, name and a long size.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.response.abilityinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.response.BaseResult;

public class QueryResourcesInfoBeanResp extends BaseResult {

	private static final long serialVersionUID = -937944600140799184L;
	
	public String uri;
	public String userId;
	public String type;
	public String description;
	public long size;
	public String name;
}
