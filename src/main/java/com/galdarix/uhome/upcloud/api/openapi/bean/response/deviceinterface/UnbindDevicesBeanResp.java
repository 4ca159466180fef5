/*
 * Response bean whose failedIds string list sits beside the inherited result code and info
 * returned for the batch unbind call.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.response.deviceinterface;

import com.galdarix.uhome.upcloud.api.openapi.bean.response.BaseResult;

import java.util.List;

/**
 * 接口响应结果
 * <p>批量解绑设备</p>
 */
public class UnbindDevicesBeanResp extends BaseResult {

	private static final long serialVersionUID = 2752950366788343840L;

	public List<String> failedIds;

}
