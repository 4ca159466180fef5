/*
 * Extends BaseResult with a public list of Device objects; the list reference starts null, so
 * readers must check it before iterating.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.response.deviceinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.origin.deviceinterface.Device;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.BaseResult;

import java.util.List;

public class DownloadUserDeviceBeanResp extends BaseResult {

	/**
	 * 序列
	 */
	private static final long serialVersionUID = -1896125143978422036L;
	public List<Device> devices;

}
