/*
 * Groups a message Title with a Content object. The no-arg constructor leaves both null, and the
 * other assigns them as given.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.origin.abilityinterface.msg.origin;

import com.galdarix.uhome.upcloud.protocol.BaseBean;

public class MessageContent extends BaseBean {

	private static final long serialVersionUID = -6118331769867551698L;
	public Title title;
	public Content content;

	public MessageContent() {
	}

	public MessageContent(Title title, Content content) {
		this.title = title;
		this.content = content;
	}
}
