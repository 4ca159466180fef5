package com.galdarix.uhome.control.noumenon.json.resp;

import com.galdarix.uhome.control.base.json.resp.DeviceAttrWriteResp;

/**
 * Noumenon device attribute write response data structure.
 */
public class NoumenonDeviceAttrWriteResp extends DeviceAttrWriteResp {
}
