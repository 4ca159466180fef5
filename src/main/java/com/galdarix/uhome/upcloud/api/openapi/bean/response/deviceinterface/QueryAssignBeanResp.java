/*
 * Response bean with a single agAddr string added to the result code and info inherited from
 * BaseResult.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.response.deviceinterface;

import com.galdarix.uhome.upcloud.api.openapi.bean.response.BaseResult;

/**
 * 接口响应结果
 * <p>查询设备的对应网关</p>
 */
public class QueryAssignBeanResp extends BaseResult {

	private static final long serialVersionUID = 2752950366788343840L;

	public String agAddr;

}
