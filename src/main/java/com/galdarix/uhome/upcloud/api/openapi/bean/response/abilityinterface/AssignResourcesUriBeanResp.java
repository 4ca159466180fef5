/*
 * Response bean that holds one ResourceUri in data, alongside the inherited result code and info
 * that decide success.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.response.abilityinterface;

import com.galdarix.uhome.upcloud.api.openapi.bean.origin.abilityinterface.ResourceUri;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.BaseResult;

public class AssignResourcesUriBeanResp extends BaseResult {

		private static final long serialVersionUID = 5503964001937915424L;
		public ResourceUri data;
}
