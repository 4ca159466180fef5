/*
 * Request bean that asks for messages by a list of ids, together with the app, local and type
 * strings that go with them.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.request.abilityinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

import java.util.List;

public class QueryOriginalMessagesByIdBeanReq extends BaseRequest {

	private static final long serialVersionUID = 8840284103547990959L;

	/**
	 * Transient, so the user id is dropped on serialization while the other four fields are kept.
	 */
	public transient String userId;
	
	public String messageAppId;
	
	public String local;
	
	public String type;
	
	/**
	 * The constructor stores the caller's list reference, so later changes to that list show up
	 * here.
	 */
	public List<String> messageIds;
	
	public QueryOriginalMessagesByIdBeanReq() { }
	
	public QueryOriginalMessagesByIdBeanReq(String userId, 
			String messageAppId, 
			String local,
	        String type, 
	        List<String> messageIds) {
		this.userId = userId;
		this.messageAppId = messageAppId;
		this.local = local;
		this.type = type;
		this.messageIds = messageIds;
	}
}
