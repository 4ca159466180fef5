/*
 * Describes how a message dialog is shown: a forcing flag, a hide time and an icon.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.origin.abilityinterface.msg.origin;

import com.galdarix.uhome.upcloud.protocol.BaseBean;

public class MessageDialog extends BaseBean {

	private static final long serialVersionUID = 7580144190590167376L;
	public String isForce;
	public String hideTime;
	public MessageIcon icon;

	public MessageDialog() {
	}

	/**
	 * The flag and the time stay strings, so no parsing or range check happens here and values
	 * pass through unchanged.
	 */
	public MessageDialog(String isForce, String hideTime, MessageIcon icon) {
		this.isForce = isForce;
		this.hideTime = hideTime;
		this.icon = icon;
	}
}
