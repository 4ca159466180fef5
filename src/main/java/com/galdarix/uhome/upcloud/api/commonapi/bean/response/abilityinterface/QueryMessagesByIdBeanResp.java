/*
 * Response returning a list of Message objects from the msg.byid package.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.response.abilityinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.origin.abilityinterface.msg.byid.Message;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.BaseResult;

import java.util.List;

/**
 * 查询某条消息及回复
 */
public class QueryMessagesByIdBeanResp extends BaseResult {

	private static final long serialVersionUID = 6155910504140962866L;
	/**
	 * Null by default; it is not initialised to an empty list.
	 */
	public List<Message> messages;
	
}
