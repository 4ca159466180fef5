/*
 * Response holding one Feedback object, not a list, in the field feedbacks.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.response.abilityinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.origin.abilityinterface.feedback.Feedback;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.BaseResult;

/**
 * 反馈
 */
public class QueryFeedbackBeanResp extends BaseResult {

	private static final long serialVersionUID = -9145240267463949487L;

	/**
	 * Null until assigned.
	 */
	public Feedback feedbacks;
	
}
