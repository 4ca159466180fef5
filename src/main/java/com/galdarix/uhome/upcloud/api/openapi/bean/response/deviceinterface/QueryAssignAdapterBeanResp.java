/*
 * Response bean that returns an application id together with its AppAdapter object, alongside the
 * retCode and retInfo fields inherited from BaseResult.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.response.deviceinterface;

import com.galdarix.uhome.upcloud.api.openapi.bean.origin.deviceinterface.AppAdapter;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.BaseResult;

/**
 * 接口响应结果
 * <p>查询设备对应的应用适配器</p>
 */
public class QueryAssignAdapterBeanResp extends BaseResult {

	private static final long serialVersionUID = 2752950366788343840L;

	public String appId;

	public AppAdapter appAdapter;
}
