/*
 * Base for the response beans: stores a return code and info text and answers the three overridden
 * BaseResponse status methods from them.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.response;

import com.galdarix.uhome.upcloud.protocol.BaseResponse;
import com.galdarix.uhome.upcloud.util.TextUtils;

public class BaseResult extends BaseResponse {

	private static final long serialVersionUID = 4404952056697621329L;
	
	protected String retCode;
	
	protected String retInfo;

	@Override
	public boolean isSuccessResponse() {
		// Success is decided by comparing retCode with the literal "00000" through
		// TextUtils.equals.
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
