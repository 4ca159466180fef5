package com.galdarix.uhome.control.noumenon.json.resp;

import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * Noumenon device connect/disconnect response data structure.
 */
public class NoumenonDeviceResp extends BasicResp {
}
