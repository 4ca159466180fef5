package com.galdarix.uhome.control.base.json.resp;

import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * 查询云端设备列表的应答。
 */
public class CloudGetDeviceListResp extends BasicResp {
}
