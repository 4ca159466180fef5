/*
 * Carries message identification metadata as five plain string fields. The full constructor sets
 * all of them together, and the empty one leaves them null.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.origin.abilityinterface.msg.origin;

import com.galdarix.uhome.upcloud.protocol.BaseBean;

public class MessageHead extends BaseBean {

	private static final long serialVersionUID = -6844706633028577601L;
	public String messageId;
	public String messageType;
	public String messageFrom;
	public String messageDate;
	public String messageAuthor;

	public MessageHead() {
	}

	/**
	 * Parameter order matters: swapping two arguments still compiles, since every field has the
	 * same type.
	 */
	public MessageHead(String messageId, String messageType,
			String messageFrom, String messageDate, String messageAuthor) {
		this.messageId = messageId;
		this.messageType = messageType;
		this.messageFrom = messageFrom;
		this.messageDate = messageDate;
		this.messageAuthor = messageAuthor;
	}
}
