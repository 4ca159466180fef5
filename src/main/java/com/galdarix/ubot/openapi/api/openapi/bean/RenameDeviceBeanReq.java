/*
 * Body of renameDevice: carries the new alias in aliasName, and the whole object is serialized to
 * JSON and signed before sending.
 */
package com.galdarix.ubot.openapi.api.openapi.bean;

import com.galdarix.ubot.openapi.protocol.BaseRequest;

public class RenameDeviceBeanReq extends BaseRequest {
	private static final long serialVersionUID = -7017785809767663372L;

	public String aliasName;

	public RenameDeviceBeanReq(String aliasName){

		this.aliasName = aliasName;
	}
}
