/*
 * Holds one text string for message content; the no-argument constructor leaves text null, the
 * other stores the given string.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.origin.abilityinterface.msg.origin;

import com.galdarix.uhome.upcloud.protocol.BaseBean;

/**
 * Single-string content held by MessageContent, beside its Title.
 */
public class Content extends BaseBean {

	private static final long serialVersionUID = -3120815722493386217L;
	public String text;

	public Content() {
	}

	public Content(String text) {
		this.text = text;
	}
}
