package com.galdarix.uhome.control.base.json.resp;

import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * 经云端绑定设备的应答。
 */
public class CloudBindDeviceResp extends BasicResp {
}
