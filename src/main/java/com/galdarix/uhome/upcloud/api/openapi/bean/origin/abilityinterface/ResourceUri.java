/*
 * Holds an upload uri, a resource id and a long quota; quota stays 0 when never filled in.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.origin.abilityinterface;

import com.galdarix.uhome.upcloud.protocol.BaseBean;

/**
 * 资源上传地址
 */
public class ResourceUri extends BaseBean {

	private static final long serialVersionUID = 7582590078810213076L;
	public String uri;
	public String resId;
	public long quota;

	public ResourceUri() {
	}
}
