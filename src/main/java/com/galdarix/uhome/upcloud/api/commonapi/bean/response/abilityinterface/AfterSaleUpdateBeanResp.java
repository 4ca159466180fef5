/*
 * Adds no fields; callers read only the inherited return code and info.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.response.abilityinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.response.BaseResult;

public class AfterSaleUpdateBeanResp extends BaseResult {

	private static final long serialVersionUID = -1460046689096572419L;

}
