/*
 * Response bean whose location field holds one Location object beside the retCode and retInfo pair
 * inherited from BaseResult.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.response.abilityinterface;

import com.galdarix.uhome.upcloud.api.openapi.bean.origin.abilityinterface.Location;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.BaseResult;

public class QueryLocationBeanResp extends BaseResult {

		private static final long serialVersionUID = 446976518000754607L;
		public Location location;
}
