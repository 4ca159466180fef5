/*
 * Response bean whose device field holds one Device object, read together with the retCode and
 * retInfo inherited from BaseResult.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.response.deviceinterface;

import com.galdarix.uhome.upcloud.api.openapi.bean.origin.deviceinterface.Device;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.BaseResult;

/**
 * 接口响应结果
 * <p>查询设备信息</p>
 */

public class QueryDeviceInfoBeanResp extends BaseResult {

	private static final long serialVersionUID = 1500440522790665653L;

	public Device device;
}
