/*
 * Base for every response bean here: it holds a retCode and retInfo pair and exposes them through
 * the BaseResponse success, code and info accessors.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.response;

import com.galdarix.uhome.upcloud.protocol.BaseResponse;
import com.galdarix.uhome.upcloud.util.TextUtils;

/**
 * 结果基类
 * 
 * 
 */
public class BaseResult extends BaseResponse {

	private static final long serialVersionUID = 4404952056697621329L;

	protected String retCode;

	protected String retInfo;

	@Override
	public boolean isSuccessResponse() {
		// Success only when retCode matches "00000"; every other code is reported as a failure.
		return TextUtils.equals(retCode, "00000");
	}

	@Override
	public String getResponseInfo() {
		return retInfo;
	}

	@Override
	public String getResponseCode() {
		return retCode;
	}
}
