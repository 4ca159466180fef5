/*
 * Carries an app's name, version and content text as public string fields, all null after the
 * no-argument constructor.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.origin.abilityinterface;

import com.galdarix.uhome.upcloud.protocol.BaseBean;

/**
 * 关于应用
 */
public class About extends BaseBean {

	private static final long serialVersionUID = 3516446451134850355L;
	public String appName;
	public String appVersion;
	public String content;

	public About() {
	}
}
