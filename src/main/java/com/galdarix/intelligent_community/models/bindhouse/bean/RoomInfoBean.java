package com.galdarix.intelligent_community.models.bindhouse.bean;

import community.haier.com.base.basenet.BaseResult;

/**
 * Bean of the community server's JSON (Gson): keys are the field names.
 */
public class RoomInfoBean extends BaseResult {
}
