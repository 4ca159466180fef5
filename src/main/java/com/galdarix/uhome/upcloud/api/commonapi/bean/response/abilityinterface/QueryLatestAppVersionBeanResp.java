/*
 * Response describing an app release: resource id, version strings, a description, an int status
 * and a force flag.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.response.abilityinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.response.BaseResult;

public class QueryLatestAppVersionBeanResp extends BaseResult {

	private static final long serialVersionUID = -9145240267463949487L;
	public String resId;
	/**
	 * Defaults to false when not assigned.
	 */
	public boolean force;
	public String version;
	public String description;
	public int status;
	public String versionName;
}
