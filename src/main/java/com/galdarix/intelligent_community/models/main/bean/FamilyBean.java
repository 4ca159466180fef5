package com.galdarix.intelligent_community.models.main.bean;

import community.haier.com.base.basenet.BaseResult;

/**
 * Bean of the community server's JSON (Gson): keys are the field names.
 */
public class FamilyBean extends BaseResult {
}
