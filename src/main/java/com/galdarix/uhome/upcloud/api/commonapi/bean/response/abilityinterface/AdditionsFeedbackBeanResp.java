/*
 * Response holding a record id and a creation-time string on top of the inherited return code and
 * info.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.response.abilityinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.response.BaseResult;

/**
 *<!-- 追加反馈 --> 
 */
public class AdditionsFeedbackBeanResp extends BaseResult {

	private static final long serialVersionUID = -9145240267463949487L;
	public String id;
	public String createTime;
}
