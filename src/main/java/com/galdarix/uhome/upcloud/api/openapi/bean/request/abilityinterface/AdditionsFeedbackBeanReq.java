/*
 * Request bean that carries one Feedback object together with the application id it belongs to.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.request.abilityinterface;

import com.galdarix.uhome.upcloud.api.openapi.bean.origin.abilityinterface.Feedback;
import com.galdarix.uhome.upcloud.protocol.BaseRequest;

public class AdditionsFeedbackBeanReq extends BaseRequest {

	private static final long serialVersionUID = -5593603964669735148L;

	/**
	 * Transient, so serialization of this bean leaves the app id out.
	 */
	public transient String appId;
	
	public Feedback feedback;
	
	public AdditionsFeedbackBeanReq() { }
	
	public AdditionsFeedbackBeanReq(String appId, Feedback feedback) {
		this.appId = appId;
		this.feedback = feedback;
	}
}
