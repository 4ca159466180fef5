/*
 * Combines MessageSound and MessageDialog settings into the style that MessageBody holds. Either
 * may be null, since nothing here checks them.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.origin.abilityinterface.msg.origin;

import com.galdarix.uhome.upcloud.protocol.BaseBean;

public class MessageStyle extends BaseBean {

	private static final long serialVersionUID = -7784618764020259657L;
	public MessageSound sound;
	public MessageDialog dialog;

	public MessageStyle() {
	}

	public MessageStyle(MessageSound sound, MessageDialog dialog) {
		this.sound = sound;
		this.dialog = dialog;
	}

}
