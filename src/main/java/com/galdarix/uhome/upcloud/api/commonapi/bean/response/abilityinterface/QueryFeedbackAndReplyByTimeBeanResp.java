/*
 * Paged response: a list of FeedbackAndReply items plus total count, page size and page number.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.response.abilityinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.origin.abilityinterface.FeedbackAndReply;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.BaseResult;

import java.util.List;

/**
 * 全部反馈
 */
public class QueryFeedbackAndReplyByTimeBeanResp extends BaseResult {

	private static final long serialVersionUID = -9145240267463949487L;

	/**
	 * The paging ints default to 0, so a zero can also mean the field was never set.
	 */
	public int totalCount;
	public int pageSize;
	public int pageNum;
	public List<FeedbackAndReply> feedbacks;
}
