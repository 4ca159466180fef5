/*
 * Sits at the top of the message tree: a MessageHead with identifying metadata plus a MessageBody
 * holding style and content, built by plain reference assignment.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.origin.abilityinterface.msg.origin;

import com.galdarix.uhome.upcloud.protocol.BaseBean;

public class OriginalMessage extends BaseBean {

	private static final long serialVersionUID = -2233127585410296459L;
	public MessageHead head;
	public MessageBody body;

	public OriginalMessage() {
	}

	public OriginalMessage(MessageHead head, MessageBody body) {
		this.head = head;
		this.body = body;
	}
}
