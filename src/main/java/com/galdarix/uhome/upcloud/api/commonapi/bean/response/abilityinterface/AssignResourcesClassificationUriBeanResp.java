/*
 * Same shape as AssignResourcesUriBeanResp, whose uri, resId and quota it inherits without adding
 * fields.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.response.abilityinterface;

public class AssignResourcesClassificationUriBeanResp extends AssignResourcesUriBeanResp {

	private static final long serialVersionUID = -9145240267463949487L;
}
