package com.galdarix.intelligent_community.models.dnake.result;

import community.haier.com.base.basenet.BaseResult;

/**
 * Answer of the community server (JSON via Gson): keys are the field names.
 */
public class DeviceResult extends BaseResult {
}
