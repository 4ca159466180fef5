/*
 * Response that adds no fields; the outcome is read entirely from the inherited retCode and
 * retInfo.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.response.deviceinterface;

import com.galdarix.uhome.upcloud.api.openapi.bean.response.BaseResult;

/**
 * 接口响应结果
 * <p>修改设备昵称</p>
 *
 */
public class RenameDeviceBeanResp extends BaseResult {

	private static final long serialVersionUID = 2752950366788343840L;


}
