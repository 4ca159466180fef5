/*
 * Wraps a single text string for a message title. The empty constructor leaves text null.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.origin.abilityinterface.msg.origin;

import com.galdarix.uhome.upcloud.protocol.BaseBean;

public class Title extends BaseBean {

	private static final long serialVersionUID = -5016720734356744336L;
	public String text;

	public Title() {
	}

	public Title(String text) {
		this.text = text;
	}
}
