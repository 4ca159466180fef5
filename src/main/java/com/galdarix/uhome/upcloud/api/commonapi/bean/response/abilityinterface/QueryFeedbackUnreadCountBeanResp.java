/*
 * Response with one int count; same shape as QueryFeedbackReplyUnreadCountBeanResp but a separate
 * class with its own serialVersionUID.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.response.abilityinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.response.BaseResult;

/**
 * 未读消息
 */
public class QueryFeedbackUnreadCountBeanResp extends BaseResult {

	private static final long serialVersionUID = -9145240267463949487L;

	public int count;
	
}
