/*
 * Response bean returning a list of OriginalMessage objects in data; the element type comes from
 * the commonapi package, not openapi like its siblings.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.response.abilityinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.origin.abilityinterface.msg.origin.OriginalMessage;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.BaseResult;

import java.util.List;

public class  QueryOriginalMessagesByIdBeanResp extends BaseResult {

		private static final long serialVersionUID = 3904395278595930031L;

		public List<OriginalMessage> data;
}
