/*
 * Reply class registered under noumenon_device_attr_read_resp; beyond the base read response it
 * adds only its own toString label.
 */
package com.galdarix.uhome.control.noumenon.json.resp;

import com.galdarix.uhome.control.base.json.resp.DeviceAttrReadResp;

/**
 * Noumenon device attribute read response data structure.
 *
 */
public class NoumenonDeviceAttrReadResp extends DeviceAttrReadResp {

    @Override
    public String toString() {
        return "NoumenonDeviceAttrReadResp{" +
                    super.toString() +
                '}';
    }
}
