/*
 * Response describing one stored resource: id, type, size, uri, use type, description and name.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.response.abilityinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.response.BaseResult;

public class QueryResourcesClassificationInfoBeanResp extends BaseResult {

	private static final long serialVersionUID = 2945750550564445409L;
	public String id;
	public String type;
	/**
	 * Held as a long, so sizes beyond the int range fit.
	 */
	public long size;
	public String uri;
	public String useType;
	public String description;
	public String name;
}
