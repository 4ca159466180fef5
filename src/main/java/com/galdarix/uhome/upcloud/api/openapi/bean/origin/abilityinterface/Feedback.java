/*
 * Holds feedback content and contact text as two public string fields, null until set.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.origin.abilityinterface;

import com.galdarix.uhome.upcloud.protocol.BaseBean;

/**
 * 用户反馈
 */
public class Feedback extends BaseBean {

	private static final long serialVersionUID = 1881186654033623249L;
	public String content;
	public String contact;

	public Feedback() {
	}
}
