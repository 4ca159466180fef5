/*
 * Response bean whose about field holds an About object next to the inherited retCode and retInfo.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.response.abilityinterface;

import com.galdarix.uhome.upcloud.api.openapi.bean.origin.abilityinterface.About;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.BaseResult;

public class QueryAboutBeanResp extends BaseResult {

		private static final long serialVersionUID = 6146307190838363333L;
		public About about;
}
