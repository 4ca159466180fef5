package com.galdarix.intelligent_community.models.dnake.result;

import community.haier.com.base.basenet.BaseResult;

/**
 * Bean of the community server's JSON (Gson): keys are the field names.
 */
public class DeviceResult extends BaseResult {
}
