/*
 * Request bean holding a list of code strings.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.request.abilityinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

import java.util.List;

public class QueryStaticResourceInfoBeanReq extends BaseRequest {

	private static final long serialVersionUID = 8408838255113535148L;

	public List<String> codes;
	
	public QueryStaticResourceInfoBeanReq() { }
	
	/**
	 * Keeps the caller's list itself rather than a copy, so edits to it after construction change
	 * this request.
	 */
	public QueryStaticResourceInfoBeanReq(List<String> codes) {
		this.codes = codes;
	}

}
