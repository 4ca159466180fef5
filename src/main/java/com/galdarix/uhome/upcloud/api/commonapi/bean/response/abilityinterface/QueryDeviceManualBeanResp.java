/*
 * Response carrying one DeviceManual in manual alongside the inherited status fields.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.response.abilityinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.origin.abilityinterface.DeviceManual;
import com.galdarix.uhome.upcloud.api.commonapi.bean.response.BaseResult;

/**
 *<!-- 设备手册 --> 
 */
public class QueryDeviceManualBeanResp extends BaseResult {

	private static final long serialVersionUID = -9145240267463949487L;
	
	/**
	 * Defaults to null until assigned, so check it before use.
	 */
	public DeviceManual manual;
}
