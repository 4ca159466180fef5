/*
 * Unpaged variant: only a FeedbackInfo list, without the count and page fields of
 * QueryFeedbackInfoBeanResp.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.response.abilityinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.origin.abilityinterface.feedback.FeedbackInfo;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.BaseResult;

import java.util.List;

/**
 * 反馈列表
 */
public class QueryFeedbackInfoByTimeBeanResp extends BaseResult {

	private static final long serialVersionUID = -9145240267463949487L;

	/**
	 * Null by default rather than empty.
	 */
	public List<FeedbackInfo> feedbacks;
}
