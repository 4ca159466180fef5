package com.galdarix.intelligent_community.models.main.bean;

import community.haier.com.base.basenet.BaseResult;

/**
 * Answer of the community server (JSON via Gson): keys are the field names.
 */
public class FamilyBean extends BaseResult {
}
