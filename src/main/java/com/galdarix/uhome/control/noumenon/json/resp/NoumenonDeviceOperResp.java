package com.galdarix.uhome.control.noumenon.json.resp;

import com.galdarix.uhome.control.base.json.resp.DeviceOperResp;

/**
 * Noumenon device operation response data structure.
 */
public class NoumenonDeviceOperResp extends DeviceOperResp {
}
