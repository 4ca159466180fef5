/*
 * Response bean listing StaticResourceInfo entries in data, with success or failure decided by the
 * retCode check inherited from BaseResult.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.response.abilityinterface;

import com.galdarix.uhome.upcloud.api.openapi.bean.origin.abilityinterface.StaticResourceInfo;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.BaseResult;

import java.util.List;

public class QueryStaticResourceInfoBeanResp extends BaseResult {

		private static final long serialVersionUID = 8388788479173346032L;
		public List<StaticResourceInfo> data;
}
