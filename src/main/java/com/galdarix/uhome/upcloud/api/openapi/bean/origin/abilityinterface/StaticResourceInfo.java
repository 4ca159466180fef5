/*
 * Describes one static resource by id, name, url and version, all strings that stay null until
 * assigned.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.origin.abilityinterface;

import com.galdarix.uhome.upcloud.protocol.BaseBean;

/**
 * 静态资源信息
 */
public class StaticResourceInfo extends BaseBean {

	private static final long serialVersionUID = 4770350298114876252L;
	public String resId;
	public String name;
	public String url;
	public String version;

	public StaticResourceInfo() {
	}
}
