package com.galdarix.uhome.control.base.json.resp;

import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * 设置网关应答。
 */
public class DeviceSetGatewayResp extends BasicResp {
}
