/*
 * Response bean with one boolean isOnline; as a primitive it reads false whenever no value has
 * been set.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.response.deviceinterface;

import com.galdarix.uhome.upcloud.api.openapi.bean.response.BaseResult;

/**
 * 接口响应结果
 * <p>查询设备是否在线</p>
 */
public class QueryDeviceOnlineStatusesBeanResp extends BaseResult {

	private static final long serialVersionUID = 2752950366788343840L;

	public boolean isOnline;
}
