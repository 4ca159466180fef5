/*
 * Response reporting a single unread count as an int.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.response.abilityinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.response.BaseResult;

/**
 * 未读消息
 */
public class QueryFeedbackReplyUnreadCountBeanResp extends BaseResult {

	private static final long serialVersionUID = -27902225959316805L;

	/**
	 * Defaults to 0 when not assigned.
	 */
	public int count;
	
}
