/*
 * Paged response listing FeedbackInfo entries with total count, page size and page number.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.response.abilityinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.origin.abilityinterface.feedback.FeedbackInfo;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.BaseResult;

import java.util.List;

/**
 * 反馈列表
 */
public class QueryFeedbackInfoBeanResp extends BaseResult {

	private static final long serialVersionUID = -9145240267463949487L;

	/**
	 * Paging ints default to 0 when not assigned.
	 */
	public int totalCount;
	public int pageSize;
	public int pageNum;
	public List<FeedbackInfo> feedbacks;
}
