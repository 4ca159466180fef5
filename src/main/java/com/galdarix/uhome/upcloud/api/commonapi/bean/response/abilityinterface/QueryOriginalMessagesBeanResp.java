/*
 * Response returning OriginalMessage entries from the msg.origin package in a list named data.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.response.abilityinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.origin.abilityinterface.msg.origin.OriginalMessage;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.BaseResult;

import java.util.List;

/**
 * 查询原始消息
 */
public class QueryOriginalMessagesBeanResp extends BaseResult {

	private static final long serialVersionUID = -9145240267463949487L;
	/**
	 * Null until assigned; not preset to an empty list.
	 */
	public List<OriginalMessage> data;

}
