/*
 * Pairs the presentation settings of a message with its title and text content. The constructor
 * stores both references without any checks.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.origin.abilityinterface.msg.origin;

import com.galdarix.uhome.upcloud.protocol.BaseBean;

public class MessageBody extends BaseBean {

	private static final long serialVersionUID = 6015467165602658067L;
	public MessageStyle style;
	public MessageContent messageContent;

	public MessageBody() {
	}

	public MessageBody(MessageStyle style, MessageContent messageContent) {
		this.style = style;
		this.messageContent = messageContent;
	}
}
