/*
 * Response bean listing Device objects in devices, read after the inherited retCode check; its
 * serialVersionUID value is shared with several sibling responses.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.response.deviceinterface;

import com.galdarix.uhome.upcloud.api.openapi.bean.origin.deviceinterface.Device;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.BaseResult;

import java.util.List;

/**
 * 接口响应结果
 * <p>用户所拥有的设备下载</p>
 */
public class DownloadUserDevicesBeanResp extends BaseResult {

	private static final long serialVersionUID = 2752950366788343840L;

	public List<Device> devices;
}
