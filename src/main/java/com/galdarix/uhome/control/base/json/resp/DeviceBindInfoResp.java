/*
 * Reply carrying bind information as one string under the JSON key info. This class does not parse
 * it any further.
 */
package com.galdarix.uhome.control.base.json.resp;

import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * 设备绑定信息应答。
 */
public class DeviceBindInfoResp extends BasicResp {

    @JsonField(name = "info")
    private String info;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
