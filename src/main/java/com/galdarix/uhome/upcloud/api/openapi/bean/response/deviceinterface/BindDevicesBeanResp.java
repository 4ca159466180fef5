/*
 * Response that adds no fields, so the inherited retCode and retInfo are its whole payload.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.response.deviceinterface;

import com.galdarix.uhome.upcloud.api.openapi.bean.response.BaseResult;

/**
 * 接口响应结果
 * <p>绑定设备</p>
 */
public class BindDevicesBeanResp extends BaseResult {

	private static final long serialVersionUID = 2752950366788343840L;

}
