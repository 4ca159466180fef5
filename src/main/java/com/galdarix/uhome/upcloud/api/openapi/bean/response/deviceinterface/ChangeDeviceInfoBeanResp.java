/*
 * Response with no fields of its own; only the inherited result code and info carry the outcome.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.response.deviceinterface;

import com.galdarix.uhome.upcloud.api.openapi.bean.response.BaseResult;

/**
 * 接口响应结果
 * <p>修改设备信息</p>
 */
public class ChangeDeviceInfoBeanResp extends BaseResult {

	private static final long serialVersionUID = 2752950366788343840L;

}
