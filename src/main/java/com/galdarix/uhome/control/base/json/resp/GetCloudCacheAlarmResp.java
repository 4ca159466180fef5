package com.galdarix.uhome.control.base.json.resp;

import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * 取云端缓存告警的应答。
 */
public class GetCloudCacheAlarmResp extends BasicResp {
}
