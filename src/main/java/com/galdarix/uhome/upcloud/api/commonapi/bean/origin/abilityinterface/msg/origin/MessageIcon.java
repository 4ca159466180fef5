/*
 * Keeps two string references for an icon, remote and local, with no check that either is present
 * or well formed.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.origin.abilityinterface.msg.origin;

import com.galdarix.uhome.upcloud.protocol.BaseBean;

public class MessageIcon extends BaseBean {

	private static final long serialVersionUID = -6542796045547494712L;
	public String remote;
	public String local;

	public MessageIcon() {
	}

	public MessageIcon(String remote, String local) {
		this.remote = remote;
		this.local = local;
	}
}
