/*
 * Holds the sound settings for a message, all as strings.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.origin.abilityinterface.msg.origin;

import com.galdarix.uhome.upcloud.protocol.BaseBean;

public class MessageSound extends BaseBean {

	private static final long serialVersionUID = 4845990561160803233L;
	public String isForce;
	public String times;
	public String  type;
	
	public MessageSound(){
		
	}
	
	/**
	 * The three arguments share one type, so their order must match isForce, times, type exactly.
	 */
	public MessageSound(String isForce,String times,String type){
		this.isForce = isForce;
		this.times = times;
		this.type = type;
	}
}
