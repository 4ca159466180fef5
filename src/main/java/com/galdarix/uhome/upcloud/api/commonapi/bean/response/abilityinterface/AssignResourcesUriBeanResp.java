/*
 * Response carrying a resource uri, its resource id and a quota held as a long.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.response.abilityinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.response.BaseResult;

public class AssignResourcesUriBeanResp extends BaseResult {

	private static final long serialVersionUID = -9145240267463949487L;
	public String uri;
	public String resId;
	public long quota;
}
